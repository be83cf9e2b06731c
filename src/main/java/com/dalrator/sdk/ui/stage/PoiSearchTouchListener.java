package com.dalrator.sdk.ui.stage;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the search field brings up the keyboard for it; the field still handles the touch.
 */
class PoiSearchTouchListener implements View.OnTouchListener {
	final PoiSearchActivity activity;

	PoiSearchTouchListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.searchKey, 0);
		}
		return false;
	}
}
