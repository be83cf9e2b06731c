/*
 * Runnable that calls refreshTabs on the tab bar root activity when run.
 */
package com.dalrator.sdk.ui.stage;

class TabRefreshTask implements Runnable {
	final SpotliveTabBarRootActivity activity;

	TabRefreshTask(SpotliveTabBarRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshTabs();
	}
}
