package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final ProfileModule owner;

	LogoutConfirmListener(ProfileModule paramProfileModule) {
		owner = paramProfileModule;
	}

	public void onClick(DialogInterface dialogInterface, int paramInt) {
		if (ClickGuard.canClick()) {
			dialogInterface.dismiss();
			owner.logout();
		}
	}
}
