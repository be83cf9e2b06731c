/*
 * Runnable that clears the login activity's busy flag when run.
 */
package com.dalrator.sdk.ui.stage;

class ResetLoginFlagTask implements Runnable {
	final LoginUiActivity activity;

	ResetLoginFlagTask(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.busy = false;

	}
}
