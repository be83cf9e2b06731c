/*
 * Connects the callback timer to the module, so each trigger re-reads the stored user JSON and
 * refreshes the header.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.CallbackTimer;

class RefreshCallback3 implements CallbackTimer.TriggerListener{
	final UserInfoModule5 module;
	RefreshCallback3(UserInfoModule5 module){
		this.module = module;
	}
	
	/**** Callbacks *******/
	@Override
	public void onTrigger() {
		module.refreshUserInfo();
	}
}
