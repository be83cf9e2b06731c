/*
 * Driver-side counterpart of TaskListFallbackCallback. It reads the HttpTask reply from the tasks
 * post as a JSON object, parses each value into an Order, drops nulls, and then pushes the list to
 * the adapter.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.module.suyun.order.Order;
import com.dalrator.sdk.ui.module.task.HttpTask;

import java.util.Iterator;

import org.json.JSONObject;

class TaskListLoadCallback implements HttpTask.LoadCallback {
    final TaskListModule parent;
    TaskListLoadCallback(TaskListModule parent){this.parent=parent;}

    @Override
    public void onSuccess(String data) {
        // Cleared before parsing, so the flag stays cleared even when parsing throws.
        OrderListModule.shouldRefresh = false;
        JSONObject json;
        try {
            json = new JSONObject(data);
            Iterator<String> keysIt = json.keys();
            // Clearing happens only after the JSON object is built, so a reply that is not JSON
            // leaves the previous items in place.
            parent.items.clear();
            while(keysIt.hasNext()){
                String key = keysIt.next();
                Order order = Order.parseOrder(json.getString(key));
                if(order != null){
                    parent.items.add(order);
                }
            }
            parent.adapter.setItems(parent.items);
            parent.adapter.notifyDataSetChanged();
            parent.refreshEmptyState();
            parent.listView.onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
            parent.refreshEmptyState();
            parent.listView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String msg) {
        parent.listView.onRefreshComplete();
        parent.refreshEmptyState();
    }

}
