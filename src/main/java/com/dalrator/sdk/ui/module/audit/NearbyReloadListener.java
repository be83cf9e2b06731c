/*
 * Pull-to-refresh handler for NearbyOrderModule that reruns requestNearby, so a pull reloads
 * nearby orders.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.view.RefreshListView;

class NearbyReloadListener implements RefreshListView.OnRefreshListener{
	final NearbyOrderModule module;
	
	NearbyReloadListener(final NearbyOrderModule module) {
		this.module = module;
	}
	
	@Override
	public void onRefresh() {
		module.requestNearby();
	}
}
