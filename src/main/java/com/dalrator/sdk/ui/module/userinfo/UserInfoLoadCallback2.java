/*
 * Connects ProfileModule's userInfoLoader timer to loadUserInfo, which redraws the header from
 * cached session user data.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.CallbackTimer;

class UserInfoLoadCallback2 implements CallbackTimer.TriggerListener {
	final ProfileModule owner;

	UserInfoLoadCallback2(ProfileModule owner) {
		this.owner = owner;
	}

	public void onTrigger() {
		owner.loadUserInfo();
	}
}
