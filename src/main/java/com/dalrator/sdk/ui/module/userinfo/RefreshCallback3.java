package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.CallbackTimer;

class RefreshCallback3 implements CallbackTimer.TriggerListener{
	final UserInfoModule5 me2;
	RefreshCallback3(UserInfoModule5 mod2){
		me2 = mod2;
	}
	
	/**** Callbacks *******/
	@Override
	public void onTrigger() {
		me2.refreshUserInfo();
	}
}
