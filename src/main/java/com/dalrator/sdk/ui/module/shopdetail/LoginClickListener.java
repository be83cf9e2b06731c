package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

/**
 * The ratings row: opens the product's ratings.
 */
class LoginClickListener implements View.OnClickListener {
	final ShopDetailModule module;

	LoginClickListener(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.openRateRulesPage();
	}
}
