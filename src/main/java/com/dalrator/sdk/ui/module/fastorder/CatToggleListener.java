/*
 * Opens or closes the cart panel when the cart button is tapped, by delegating to
 * FastOrderModule.toggleCatLayout.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;
import android.view.View.OnClickListener;

class CatToggleListener implements OnClickListener {
	final FastOrderModule module;

	CatToggleListener(FastOrderModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.toggleCatLayout();
	}

}
