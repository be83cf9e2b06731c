/*
 * Forwards each successful location reply to the map module's updateMarkers and discards any
 * exception it throws.
 */
package com.dalrator.sdk.ui.module.suyun;

class LocationResultListener implements RouteRequestTask.RouteCallback {
	final LocationPollHandler owner;

	LocationResultListener(LocationPollHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String js) {
		try {
			owner.owner.updateMarkers(js);
		} catch (Exception e) {
		}
	}

}
