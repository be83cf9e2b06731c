package com.dalrator.sdk.ui.module.shopdetail;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the countdown again after each timer tick.
 */
class RefreshHandler extends Handler {
	final ShopDetailModule module;

	RefreshHandler(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			module.refreshCountdownText();
		}
	}
}
