/*
 * Connects the list's pull-to-refresh gesture to OrderListModule.loadOrders, which reloads without
 * checking shouldRefresh.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.view.RefreshListView;

class OrderListRefreshListener implements RefreshListView.OnRefreshListener {
	final OrderListModule owner;

	OrderListRefreshListener(OrderListModule owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.loadOrders();
	}

}
