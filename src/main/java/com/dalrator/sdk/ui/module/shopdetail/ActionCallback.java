package com.dalrator.sdk.ui.module.shopdetail;

import com.dalrator.sdk.tools.CallbackTimer;

/**
 * Runs once the product page's views are built: fills in the product's attributes and selection.
 */
class ActionCallback implements CallbackTimer.TriggerListener {
	final ShopDetailModule module;

	ActionCallback(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onTrigger() {
		module.loadProductDetail();
	}
}
