/*
 * Handles the seller-mode order-list reply by replacing the module's orders with the parsed values
 * of each top-level JSON key, skipping nulls. The adapter then re-sorts and redraws the list.
 * shouldRefresh is cleared first, so later resumes do not reload.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.module.suyun.order.Order;
import com.dalrator.sdk.ui.module.task.HttpTask;

import java.util.Iterator;

import org.json.JSONObject;

class OrderListLoadCallback implements HttpTask.LoadCallback {
	final OrderListModule owner;

	OrderListLoadCallback(OrderListModule owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String js) {
		OrderListModule.shouldRefresh = false;
		try {
			JSONObject json = new JSONObject(js);
			Iterator<String> items = json.keys();
			owner.orders.clear();
			while (items.hasNext()) {
				Order order = Order.parseOrder(json.getString(items.next()));
				if (order != null) {
					owner.orders.add(order);
				}
			}
			owner.orderAdapter.setOrders(owner.orders);
			owner.orderAdapter.notifyDataSetChanged();

			owner.updateEmptyState();
			owner.listView.onRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
			owner.orderAdapter.notifyDataSetChanged();
			owner.updateEmptyState();
			owner.listView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(String js) {
		owner.listView.onRefreshComplete();
		owner.updateEmptyState();
	}

}
