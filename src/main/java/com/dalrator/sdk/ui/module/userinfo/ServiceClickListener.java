/*
 * On a tap that the click guard allows, asks the engine to open item 100000081 in the module's
 * context. It passes the shared prefs and leaves the remaining arguments null or empty.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;

class ServiceClickListener implements View.OnClickListener{
	final UserInfoModule5 module;
	ServiceClickListener(UserInfoModule5 module){
		this.module = module;
	}
	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		
		AppEngine.openItem(null, null,
				100000081,
				"",
				null,
				AppConfig2.prefs, module.context);
	}
}
