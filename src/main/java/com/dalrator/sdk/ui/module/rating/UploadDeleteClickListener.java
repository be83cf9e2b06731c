package com.dalrator.sdk.ui.module.rating;

import android.view.View;

/**
 * The delete icon of a chosen photo: asks whether to take it out.
 */
class UploadDeleteClickListener implements View.OnClickListener {
	final RatingModule.UploadGridAdapter adapter;
	private final int position;

	UploadDeleteClickListener(RatingModule.UploadGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (position < adapter.module.selectedPaths.size()) {
			adapter.module.selectedPosition = position;
			adapter.module.confirmDeleteImage((String) adapter.module.selectedPaths.get(position));
		}
	}
}
