package com.dalrator.sdk.ui.module.base;

import android.app.Activity;
import android.view.View;

/** The title bar's back arrow: the same as the back key of the page that shows the module. */
class BackClickListener implements View.OnClickListener {
	final SpotliveModule module;

	BackClickListener(SpotliveModule module) {
		this.module = module;
	}

	public void onClick(View view) {
		if (module.context instanceof Activity)
			((Activity) module.context).onBackPressed();
	}
}
