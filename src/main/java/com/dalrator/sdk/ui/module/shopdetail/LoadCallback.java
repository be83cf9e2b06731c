package com.dalrator.sdk.ui.module.shopdetail;

import com.dalrator.sdk.ui.module.task.HttpTask;

/**
 * The product of a layout-22 page came from the server: shows it, or the failed state.
 */
class LoadCallback implements HttpTask.LoadCallback {
	final ShopDetailModule module;

	LoadCallback(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onSuccess(String body) {
		ShopDetailModule.currentProduct = module.parseOptionProduct(body);
		module.initView();
	}

	@Override
	public void onFailure(String message) {
		module.initView();
	}
}
