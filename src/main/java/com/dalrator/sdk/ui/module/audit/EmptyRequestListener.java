package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.task.HttpTask;

/**
 * Both callbacks are empty, so every response is discarded.
 */
class EmptyRequestListener implements HttpTask.LoadCallback{
	
	final BidGoodsModule module;
	EmptyRequestListener(final BidGoodsModule module) {
		this.module = module;
	}
	
	@Override
	public void onSuccess(String data) {
	}
	
	@Override
	public void onFailure(String message) {
	}
}
