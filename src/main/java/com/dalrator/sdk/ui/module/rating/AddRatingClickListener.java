package com.dalrator.sdk.ui.module.rating;

import android.view.View;

/**
 * The title bar's "add" button: opens the panel for a new rating.
 */
class AddRatingClickListener implements View.OnClickListener {
	final RatingModule module;

	AddRatingClickListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.resetMessage();
		module.showSendPanel();
	}
}
