/*
 * Serializes a TransactionEvent to JSON and sends it as an in-process LocalBroadcastManager
 * broadcast, using the tag as the Intent action and putting the JSON under the
 * "event_serliazation" extra.
 */
package com.dalrator.sdk.system.event;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class EventBroadcaster {
	private static EventBroadcaster instance = null;
	

	private void sendBroadcast(String message, Context context, String tag) {
		Intent intent = new Intent(tag);
		intent.putExtra("event_serliazation", message);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public void broadcast(TransactionEvent event, Context context, String tag) {
		// Fall back to the default action when no tag is given
		if (tag == null) {
			tag = "img_update_event";
		}
		sendBroadcast(event.toJson(), context, tag);
	}
}
