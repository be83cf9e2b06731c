/*
 * Shows a dialog with the current product's tax rate as a percentage and the rule tax = price ×
 * rate, through the module's rateRulesDialog.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

import com.dalrator.sdk.tools.merchant.CarInfo;

/**
 * "税金规则": shows how the tax of the product is counted.
 */
class TaxTipClickListener implements View.OnClickListener {
	final ShopDetailModule module;

	TaxTipClickListener(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		// The rate stays 0 when there is no product, pricing or event price, so the dialog shows
		// 0.0%. A rate of 0.25 shows as 25.0%.
		double taxRate = 0;
		CarInfo product = ShopDetailModule.currentProduct;
		if (product != null && product.getPriceInfo() != null && product.getPriceInfo().getEventPrice() != null) {
			taxRate = product.getPriceInfo().getEventPrice().taxRate;
		}
		module.rateRulesDialog.show("税金规则", "本商品税率 " + (taxRate * 100) + "%，税费 = 商品价格 × 税率。");
	}
}
