package com.dalrator.sdk.ui.stage;

import android.app.Activity;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * The back icon of a stand-alone screen's title bar: closes that screen.
 */
class BackButtonListener implements View.OnClickListener {
	final Activity activity;

	BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.canClick()) {
			activity.finish();
		}
	}
}
