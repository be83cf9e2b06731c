/*
 * Handles taps on the avatar by calling the owning module's openModule with nulls and empty
 * strings, unless the click guard rejects the tap.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class AvatarClickListener4 implements View.OnClickListener{
	final UserInfoModule5 module;
	AvatarClickListener4(UserInfoModule5 module){
		this.module = module;
	}
	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		
		module.openModule(null, null, "", "", null);
	}
}
