/*
 * Callback for the location-based RecordLoadTask: a reply is stored in jsonData and parsed at once
 * by parseOptions; a failure shows the empty message.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.task.RecordLoadTask;

class NearbyResponseListener implements RecordLoadTask.RecordLoadCallback {
	
	final NearbyOrderModule module;
	
	NearbyResponseListener(final NearbyOrderModule module) {
		this.module = module;
	}
	
	@Override
	public void onSuccess(String result) {
		module.jsonData = result;
        module.parseOptions();
	}
	
	@Override
	public void onFailure() {
		module.showEmptyMessage();
    	module.adapter.refresh();
	}
}
