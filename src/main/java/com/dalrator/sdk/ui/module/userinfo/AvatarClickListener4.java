package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class AvatarClickListener4 implements View.OnClickListener{
	final UserInfoModule5 me2;
	AvatarClickListener4(UserInfoModule5 mod2){
		me2 = mod2;
	}
	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		
		me2.openModule(null, null, "", "", null);
	}
}
