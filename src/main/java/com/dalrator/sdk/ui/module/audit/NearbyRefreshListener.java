/*
 * Pull-to-refresh handler that calls initLocationHelper on the NearbyDriverModule it was built
 * with.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.view.RefreshListView;

class NearbyRefreshListener implements RefreshListView.OnRefreshListener {
	final NearbyDriverModule module;
	
	NearbyRefreshListener(final NearbyDriverModule module) {
		this.module = module;
	}
	
	@Override
	public void onRefresh() {
		module.initLocationHelper();
	}
}
