package com.dalrator.sdk.ui.module.rating;

import android.view.View;

/**
 * Shows or hides the overlay over the send panel.
 */
class RatingClickListener implements View.OnClickListener {
	final RatingModule module;

	RatingClickListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (module.overlayShown)
			module.hideOverlay();
		else
			module.showOverlay();
	}
}
