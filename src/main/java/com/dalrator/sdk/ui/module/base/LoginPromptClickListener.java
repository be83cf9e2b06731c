package com.dalrator.sdk.ui.module.base;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

/** The login prompt's button: opens the login screen, which reloads the module after a login. */
class LoginPromptClickListener implements View.OnClickListener {
	final SpotliveModule module;

	LoginPromptClickListener(SpotliveModule module) {
		this.module = module;
	}

	public void onClick(View view) {
		if (!ClickGuard.canClick())
			return;
		LoginUiActivity.returnAfterLogin = true;
		Intent intent = new Intent();
		intent.setClass(module.context, LoginUiActivity.class);
		module.context.startActivity(intent);
	}
}
