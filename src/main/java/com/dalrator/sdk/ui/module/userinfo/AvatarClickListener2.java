/*
 * Handles avatar taps: once ClickGuard allows the click, it calls the owning ProfileModule's
 * openModule with null and empty arguments.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class AvatarClickListener2 implements View.OnClickListener {
	final ProfileModule owner;

	AvatarClickListener2(ProfileModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			owner.openModule(null, null, "", "", null);
	}
}
