package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.TextDisplayModule;

final class AgreementClickListener implements View.OnClickListener {

	final DriverAuditModule module;

	AgreementClickListener(DriverAuditModule mod) {
		module = mod;
	}

	/**
	 * TextDisplayModule.text is filled first so the text is in place when module 100000048 opens.
	 * Taps that ClickGuard refuses do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		TextDisplayModule.text = AppEngine
				.getString(module.context, ResourceIds
						.getId("R.string._the_agreement_"));
		AppEngine.openItem(null, null, 100000048, "", null,
				AppConfig2.prefs,
				module.context);
	}
}
