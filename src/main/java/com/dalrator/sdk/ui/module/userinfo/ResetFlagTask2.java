/*
 * Clears the module's exiting flag; logout posts this task with a 100 ms delay.
 */
package com.dalrator.sdk.ui.module.userinfo;

class ResetFlagTask2 implements Runnable {
	final UserInfoModule3 owner;

	ResetFlagTask2(UserInfoModule3 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.exiting = false;
	}
}
