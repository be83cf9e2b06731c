/*
 * Runs when PollTask posts a message with what 1. It builds a fresh RouteRequestTask from
 * TransporterMapModule's static request values, and LocationResultListener hands that task's reply
 * to updateMarkers.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.os.Handler;
import android.os.Message;

class LocationPollHandler extends Handler {
	final TransporterMapModule owner;

	LocationPollHandler(TransporterMapModule owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			owner.locationTask = new RouteRequestTask(owner.context, TransporterMapModule.requestType, TransporterMapModule.sessionId,
					TransporterMapModule.serviceType);
			owner.locationTask.setCallback(new LocationResultListener(this));
			owner.locationTask.execute(new String[0]);
		}

	}
}
