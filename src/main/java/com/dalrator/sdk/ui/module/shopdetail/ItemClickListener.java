package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

/**
 * "加入购物车": adds the selected item to the cart.
 */
class ItemClickListener implements View.OnClickListener {
	final ShopDetailModule module;

	ItemClickListener(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.addToCart();
	}
}
