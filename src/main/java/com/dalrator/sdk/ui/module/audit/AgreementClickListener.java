package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.DisplayText;

final class AgreementClickListener implements View.OnClickListener {

	final DriverAuditModule module;

	AgreementClickListener(DriverAuditModule mod) {
		module = mod;
	}

	/**
	 * DisplayText.content is filled first so the text is in place when module 100000048 opens.
	 * Taps that ClickGuard refuses do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		DisplayText.content = AppEngine
				.getString(module.context, ResourceIds
						.getId("R.string._the_agreement_"));
		AppEngine.openModule(null, null, 100000048, "", null,
				AppConfig2.defaultLaunchMode,
				module.context);
	}
}
