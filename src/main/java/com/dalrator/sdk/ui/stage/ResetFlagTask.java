/*
 * Runnable that clears the tab bar root activity's busy flag when run.
 */
package com.dalrator.sdk.ui.stage;

class ResetFlagTask implements Runnable {
	final SpotliveTabBarRootActivity activity;

	ResetFlagTask(SpotliveTabBarRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.busy = false;

	}
}
