/*
 * Sends the rating when the button is tapped. If ClickGuard.canClick returns false, the tap is
 * dropped and submitRating is not called.
 */
package com.dalrator.sdk.ui.module.rating;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * "发送": sends the rating (stars, message, photos).
 */
class SendRatingClickListener implements View.OnClickListener {
	final RatingModule module;

	SendRatingClickListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		module.submitRating();
	}
}
