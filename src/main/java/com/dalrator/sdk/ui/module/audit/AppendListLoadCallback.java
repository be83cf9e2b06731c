/*
 * Handles the reply to a driver-list request for NearbyDriverModule. On success it passes the raw
 * response to searchDrivers and redraws the adapter; in both outcomes it ends the pull-to-refresh
 * spinner.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.task.HttpTask;

class AppendListLoadCallback implements HttpTask.LoadCallback {
    final NearbyDriverModule owner;

    AppendListLoadCallback(NearbyDriverModule owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        owner.searchDrivers(result);
        owner.adapter.notifyDataSetChanged();
        owner.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(String result) {
        owner.listView.onRefreshComplete();
    }
}
