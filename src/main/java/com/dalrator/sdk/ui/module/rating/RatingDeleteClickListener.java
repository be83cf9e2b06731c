package com.dalrator.sdk.ui.module.rating;

import android.view.View;

/**
 * The delete icon of the user's own rating. RatingModule keeps that icon hidden (GONE), so it
 * can't be tapped and there is nothing to do.
 */
class RatingDeleteClickListener implements View.OnClickListener {
	final RatingModule.RatingListAdapter adapter;

	RatingDeleteClickListener(RatingModule.RatingListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
