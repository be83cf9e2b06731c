/*
 * Handler that shows msg.obj as a toast on the current activity for messages whose what is 1;
 * other messages are ignored.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.engine.AppEngine;

class ToastHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The activity is read from AppContext.getCurrentActivity when the message is handled,
			// and obj must be a String or the cast throws.
			Context activity = (Context) AppContext
					.getCurrentActivity().get();
			AppEngine.showToast(activity, (String) msg.obj);
			break;
		}
	}
}
