/*
 * Negative button of the logout dialog built by ProfileModule.showLogoutDialog; a guarded tap only
 * dismisses the dialog and leaves the session untouched.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final ProfileModule owner;

	LogoutCancelListener(ProfileModule owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		if (ClickGuard.canClick())
			dialogInterface.dismiss();
	}
}
