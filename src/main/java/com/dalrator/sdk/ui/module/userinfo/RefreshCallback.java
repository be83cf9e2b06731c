/*
 * Trigger listener for the module's CallbackTimer; each trigger redraws the profile header from
 * the stored user data.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.CallbackTimer;

class RefreshCallback implements CallbackTimer.TriggerListener {
	final UserInfoModule3 owner;

	RefreshCallback(UserInfoModule3 owner) {
		this.owner = owner;
	}

	@Override
	public void onTrigger() {
		owner.refreshHeader();
	}
}
