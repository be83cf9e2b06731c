/*
 * Callback for requestNearby: a reply is stored in jsonData and parsed by parseAssets once
 * dataLoader fires; a failure shows the empty message and ends the refresh indicator.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.task.HttpTask;

class NearbyRequestListener implements HttpTask.LoadCallback{
	final NearbyOrderModule module;
	NearbyRequestListener(final NearbyOrderModule module) {
		this.module = module;
	}
	
	@Override
	public void onSuccess(String data) {
		module.jsonData = data;
        module.dataLoader.sendTrigger();
	}
	
	@Override
	public void onFailure(String message) {
        module.showEmptyMessage();
        module.adapter.refresh();
        module.listView.onRefreshComplete();
	}
}
