/*
 * The cancel button's listener; it leaves closing, and whatever goes with it, to the send screen's
 * closeActivity.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

/**
 * Closes the send screen without sending.
 */
class SendCancelClickListener implements View.OnClickListener {
	final SendEmailOrSMSActivity activity;

	SendCancelClickListener(SendEmailOrSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
