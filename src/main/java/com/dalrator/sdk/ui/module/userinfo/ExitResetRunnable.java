package com.dalrator.sdk.ui.module.userinfo;

class ExitResetRunnable implements Runnable {
	final ProfileModule owner;

	ExitResetRunnable(ProfileModule paramProfileModule) {
		owner = paramProfileModule;
	}

	public void run() {
		owner.exiting = false;
	}
}
