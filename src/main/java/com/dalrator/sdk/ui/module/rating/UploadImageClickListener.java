/*
 * Tapping a chosen photo records its position in the module and passes that photo's path from
 * selectedPaths to confirmDeleteImage.
 */
package com.dalrator.sdk.ui.module.rating;

import android.view.View;

/**
 * A chosen photo: asks whether to take it out again.
 */
class UploadImageClickListener implements View.OnClickListener {
	final RatingModule.UploadGridAdapter adapter;
	private final int position;

	UploadImageClickListener(RatingModule.UploadGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is stored before confirmDeleteImage runs, so it is already set when the
		// confirmation is asked.
		adapter.module.selectedPosition = position;
		adapter.module.confirmDeleteImage((String) adapter.module.selectedPaths.get(position));
	}
}
