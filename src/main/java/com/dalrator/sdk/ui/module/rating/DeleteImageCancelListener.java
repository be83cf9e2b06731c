/*
 * The negative button of the delete-photo dialog. It only dismisses the dialog, so the module's
 * selected paths, files and photo grid stay unchanged.
 */
package com.dalrator.sdk.ui.module.rating;

import android.content.DialogInterface;

/**
 * Keeps the photo.
 */
class DeleteImageCancelListener implements DialogInterface.OnClickListener {
	final RatingModule module;

	DeleteImageCancelListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
