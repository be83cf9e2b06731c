package com.dalrator.sdk.ui.stage;

import android.view.View;

/**
 * A tap on the full-screen picture closes it.
 */
class BigPictureClickListener implements View.OnClickListener {
	final ShowBigPicture activity;

	BigPictureClickListener(ShowBigPicture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
