/*
 * Hides the soft keyboard and then finishes the search screen, so no place is sent back.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.engine.AppEngine;

/**
 * Closes the search without a result.
 */
class PoiBackClickListener implements View.OnClickListener {
	final PoiSearchActivity activity;

	PoiBackClickListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppEngine.hideKeyboard(activity);
		activity.finish();
	}
}
