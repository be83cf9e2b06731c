/*
 * Shows the owning UserInfoModule3's logout dialog when ClickGuard lets the click through.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutClickListener4 implements View.OnClickListener {
	final UserInfoModule3 owner;

	LogoutClickListener4(UserInfoModule3 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick())
			owner.showLogoutDialog();
	}
}
