package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutClickListener2 implements View.OnClickListener {
	final ProfileModule owner;

	LogoutClickListener2(ProfileModule paramProfileModule) {
		owner = paramProfileModule;
	}

	public void onClick(View paramView) {
		if (ClickGuard.canClick())
			owner.showLogoutDialog();
	}
}
