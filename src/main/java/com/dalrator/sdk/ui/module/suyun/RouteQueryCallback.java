/*
 * Fills the order list page from a query reply: a JSON object whose values are strings, each
 * parsed into an Order, with null results skipped. A successful parse, a thrown exception and
 * onError all end by updating the empty state and finishing the list refresh.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.module.subsidy.order.ResultCallback;
import com.dalrator.sdk.ui.module.suyun.order.Order;

import org.json.JSONObject;

import java.util.Iterator;

class RouteQueryCallback implements ResultCallback.Listener {
    final OrderListModule page;

    RouteQueryCallback(OrderListModule orderListModule) {
        this.page = orderListModule;
    }

    @Override
    public void onResult(String result) {
        // Cleared first, so the page is no longer flagged for a refresh even if parsing below
        // fails.
        OrderListModule.shouldRefresh = false;
        try {
            JSONObject response = new JSONObject(result);
            Iterator<String> keys = response.keys();
            // The old orders are cleared only after the reply parses as a JSON object, so a reply
            // that is not a JSON object keeps the previous list.
            this.page.orders.clear();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is itself a JSON string that Order.parseOrder turns into an order.
                Order order = Order.parseOrder(response.getString(key));
                if (order != null) {
                    this.page.orders.add(order);
                }
            }
            // The adapter receives the rebuilt list before it redraws.
            this.page.orderAdapter.setOrders(this.page.orders);
            this.page.orderAdapter.notifyDataSetChanged();
            this.page.updateEmptyState();
            this.page.listView.onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
            this.page.orderAdapter.notifyDataSetChanged();
            this.page.updateEmptyState();
            this.page.listView.onRefreshComplete();
        }
    }

    @Override
    public void onError() {
        // On error the existing orders are left untouched, and only the empty state and refresh
        // indicator are updated.
        this.page.updateEmptyState();
        this.page.listView.onRefreshComplete();
    }
}
