package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;

class ServiceClickListener implements View.OnClickListener{
	final UserInfoModule5 me2;
	ServiceClickListener(UserInfoModule5 mod2){
		me2 = mod2;
	}
	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		
		AppEngine.openItem(null, null,
				100000081,
				"",
				null,
				AppConfig2.prefs, me2.context);
	}
}
