/*
 * Closes the login activity when its back control is clicked, unless the global
 * AppConfig.backDisabled flag is set, in which case the click does nothing.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.config.AppConfig;

class BackClickListener implements View.OnClickListener {
	final LoginUiActivity activity;

	BackClickListener(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!AppConfig.backDisabled) {
			activity.finish();
		}
	}
}
