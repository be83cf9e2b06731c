/*
 * Confirm button of the logout dialog: when the click guard allows it, dismisses the dialog first
 * and then runs the owning module's logout.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutConfirmListener3 implements DialogInterface.OnClickListener {
	final UserInfoModule3 owner;

	LogoutConfirmListener3(UserInfoModule3 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.canClick()) {
			dialog.dismiss();
			owner.logout();
		}
	}
}
