/*
 * On a click that ClickGuard allows, switches AccountSettings into login mode and calls the
 * owner's openModule with empty ids.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.organization.AccountSettings;

class LoginClickListener2 implements View.OnClickListener {
	final UserInfoModule3 owner;

	LoginClickListener2(UserInfoModule3 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			AccountSettings.setLoginMode(true);
			owner.openModule(null, null, "", "", null);
		}
	}
}
