/*
 * Posted by ProfileModule.logout to clear its exiting flag, which lets logout run again.
 */
package com.dalrator.sdk.ui.module.userinfo;

class ExitResetRunnable implements Runnable {
	final ProfileModule owner;

	ExitResetRunnable(ProfileModule owner) {
		this.owner = owner;
	}

	public void run() {
		owner.exiting = false;
	}
}
