/*
 * On each timer tick, posts a message with what 1 to the map module's handler, which starts the
 * location request.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.os.Message;

import java.util.TimerTask;

class PollTask extends TimerTask {
	final TransporterMapModule owner;

	PollTask(TransporterMapModule owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		owner.messageHandler.sendMessage(message);
	}
}
