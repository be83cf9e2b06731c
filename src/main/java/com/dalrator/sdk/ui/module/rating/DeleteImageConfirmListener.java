package com.dalrator.sdk.ui.module.rating;

import android.content.DialogInterface;

/**
 * Takes the photo out of the rating and deletes its cropped file.
 */
class DeleteImageConfirmListener implements DialogInterface.OnClickListener {
	final RatingModule module;
	private final String path;

	DeleteImageConfirmListener(RatingModule module, String path) {
		this.module = module;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		module.selectedPaths.remove(path);
		module.deleteFile(path);
		module.photoAdapter.notifyDataSetChanged();
		module.refreshSelectedCount();
	}
}
