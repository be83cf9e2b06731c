/*
 * Handler that answers message code 1 by calling the owning CallbackTimer's listener; it ignores
 * other codes.
 */
package com.dalrator.sdk.tools;

import android.os.Handler;
import android.os.Message;

class TriggerHandler extends Handler {

	final CallbackTimer mOutter;

	TriggerHandler(CallbackTimer outter) {
		mOutter = outter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			mOutter.listener.onTrigger();
		}
	}

}
