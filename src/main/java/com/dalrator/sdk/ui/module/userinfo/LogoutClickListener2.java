/*
 * Wired to the profile screen's exit button; a guarded tap opens the logout confirmation through
 * ProfileModule.showLogoutDialog.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutClickListener2 implements View.OnClickListener {
	final ProfileModule owner;

	LogoutClickListener2(ProfileModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			owner.showLogoutDialog();
	}
}
