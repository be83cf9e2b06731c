/*
 * Dials the phone number captured at construction when its dialog is confirmed, using the
 * BiddingModule context reached through the listener's owner.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ui.view.AyDialog;

class PhoneDialConfirmCallback implements AyDialog.DialogConfirmListener {
	
	final PhoneDialItemClickListener listener;
	private final String phone;

	PhoneDialConfirmCallback(PhoneDialItemClickListener listener, String phone) {
		this.listener = listener;
		this.phone = phone;
	}

	@Override
	public void onConfirm() {
		AppConfig.callPhone(phone, listener.owner.context);
	}

}
