/*
 * Forwards a click to the login activity's submit method unless ClickGuard.canClick rejects it.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SubmitClickListener implements View.OnClickListener {
	final LoginUiActivity activity;

	SubmitClickListener(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick()) {
			return;
		}
		activity.submit();

	}
}
