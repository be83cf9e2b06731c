/*
 * Receives the order fetch started by ProfileModule.loadOrderCount, stores the parsed messages in
 * owner.orders and sets the badge on orderItem.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.ui.module.task.HttpTask;

import java.util.List;

class OrderListCallback implements HttpTask.LoadCallback {
	final ProfileModule owner;

	OrderListCallback(ProfileModule owner) {
		this.owner = owner;
	}

	public void onFailure(String reason) {

	}

	public void onSuccess(String retString) {
		// A null or empty reply leaves the previous orders and badge unchanged.
		if (retString == null || retString.length() == 0)
			return;
		owner.orders = SystemMessage.parse(retString);
		int i = 0;
		for (SystemMessage msg : (List<SystemMessage>) owner.orders) {
			if (!msg.review.equals("")) {
				i++;
			}

		}

		// For example, 12 messages with a non-empty review make the badge visible with count 9,
		// while none hide it.
		if (i == 0)
			owner.orderItem.badgeVisible = false;
		else {
			owner.orderItem.badgeVisible = true;
		}

		// the badge shows at most 9
		if (i > 9)
			i = 9;
		owner.orderItem.badgeCount = i;

		if (owner.adapter != null)
			owner.adapter.notifyDataSetChanged();
	}
}
