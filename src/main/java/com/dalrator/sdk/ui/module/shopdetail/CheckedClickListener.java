package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

/**
 * "立即购买": buys the selected item at once.
 */
class CheckedClickListener implements View.OnClickListener {
	final ShopDetailModule module;

	CheckedClickListener(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.buyNow();
	}
}
