/*
 * Posts message code 1 to a TriggerHandler, which calls the listener's onTrigger on the thread
 * that built the timer; cancel removes code-1 messages still queued.
 */
package com.dalrator.sdk.tools;

import android.os.Handler;
import android.os.Message;

public class CallbackTimer {

	TriggerListener listener;

	public CallbackTimer(TriggerListener listener) {
		this.listener = listener;
	}

	public interface TriggerListener {
		public void onTrigger();
	}

	final Handler handler = new TriggerHandler(this);

	public void sendTrigger() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void cancel() {
		if (handler != null) {
			handler.removeMessages(1);
		}
	}
}
