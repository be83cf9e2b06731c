/*
 * Receives the fetched message page, stores the parsed list on the module, sets the message badge
 * from the number of entries with a non-empty review field, and redraws the list.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.ui.module.task.HttpTask;

import java.util.Iterator;

class UserInfoLoadCallback3 implements HttpTask.LoadCallback {
	final UserInfoModule3 module;

	UserInfoLoadCallback3(UserInfoModule3 module) {
		this.module = module;
	}

	@Override
	public void onSuccess(String body) {
		// A null or empty body leaves the previous list and badge untouched, as does any failure.
		if (body == null || body.length() == 0)
			return;
		module.fetchedItems = SystemMessage.parse(body);
		int unreadCount = 0;
		SystemMessage message;
		for (Iterator iterator = module.fetchedItems.iterator(); iterator.hasNext(); ) {
			message = (SystemMessage) iterator.next();
			if (message.review.equals(""))
				continue;
			unreadCount++;
		}
		if (unreadCount == 0) {
			module.badgeItem.badgeVisible = false;
		} else {
			module.badgeItem.badgeVisible = true;
		}
		// The badge count is capped at nine: 12 matching messages show 9, while 0 hides the badge
		// entirely.
		module.badgeItem.badgeCount = unreadCount > 9 ? 9 : unreadCount;
		if (module.adapter != null) {
			module.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String error) {
	}
}
