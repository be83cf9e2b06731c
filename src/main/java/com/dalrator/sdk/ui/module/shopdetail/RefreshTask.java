/*
 * When scheduled on a java.util.Timer, runs on that timer's thread and calls the module's
 * advanceTime.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import java.util.TimerTask;

/**
 * The countdown's one-second tick.
 */
class RefreshTask extends TimerTask {
	final ShopDetailModule module;

	RefreshTask(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void run() {
		module.advanceTime();
	}
}
