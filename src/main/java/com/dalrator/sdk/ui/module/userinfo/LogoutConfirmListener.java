/*
 * Positive button of the logout dialog: when ClickGuard allows, it dismisses the dialog first and
 * then runs ProfileModule.logout.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final ProfileModule owner;

	LogoutConfirmListener(ProfileModule owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		if (ClickGuard.canClick()) {
			dialogInterface.dismiss();
			owner.logout();
		}
	}
}
