package com.dalrator.sdk.ui.module.shopdetail;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.tools.merchant.CarInfo;

/**
 * Shows the selected item (the product with the chosen attribute values): its price, the original
 * price and the saving, the tax rate and the stock, which also caps the quantity.
 */
class StockUpdateHandler extends Handler {
	final ShopDetailModule module;

	StockUpdateHandler(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		CartItem item = module.selectedItem;
		if (item == null) {
			// No item has all the chosen values.
			module.priceText.setText(module.undecidedText);
			module.stockText.setText("0");
			module.numberButton.setMaxNumber(0);
			module.numberButton.setNumber(0);
			module.yuanjiaLayout.setVisibility(android.view.View.GONE);
			return;
		}
		double price = item.getUnitPrice();
		module.priceText.setText("¥" + price);
		module.stockText.setText(String.valueOf(item.getStock()));
		module.numberButton.setMaxNumber(item.getStock());
		if (module.numberButton.getNumber() > item.getStock())
			module.numberButton.setNumber(item.getStock());

		CarInfo.Pricing pricing = ShopDetailModule.currentProduct == null ? null
				: ShopDetailModule.currentProduct.getPriceInfo();
		if (pricing != null && pricing.getPrice() != null && pricing.getPrice().originalPrice > price) {
			double original = pricing.getPrice().originalPrice;
			module.originalPriceText.setText("¥" + original);
			module.saveText.setText("省¥" + Math.round((original - price) * 100) / 100.0);
			module.yuanjiaLayout.setVisibility(android.view.View.VISIBLE);
		} else {
			module.yuanjiaLayout.setVisibility(android.view.View.GONE);
		}
		if (pricing != null && pricing.getEventPrice() != null) {
			module.rateText.setText((pricing.getEventPrice().taxRate * 100) + "%");
		}
	}
}
