package com.dalrator.sdk.ui.module.rating;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the send panel closed, its form is emptied. Message 2: the list and its header are
 * shown again.
 */
class RatingHandler extends Handler {
	final RatingModule module;

	RatingHandler(RatingModule module) {
		this.module = module;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			module.resetMessage();
			break;
		case 2:
			module.setDefaultRating();
			if (module.ratingAdapter != null)
				module.ratingAdapter.refresh();
			break;
		default:
			break;
		}
	}
}
