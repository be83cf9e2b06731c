/*
 * Cancel button of the logout confirmation dialog: when the click guard allows it, it only
 * dismisses the dialog and never logs out.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutCancelListener2 implements DialogInterface.OnClickListener {
	final UserInfoModule3 owner;

	LogoutCancelListener2(UserInfoModule3 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.canClick()) {
			dialog.dismiss();
		}
	}
}
