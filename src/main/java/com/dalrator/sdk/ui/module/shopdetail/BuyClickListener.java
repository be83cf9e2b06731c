/*
 * Hands the current product's detail text to ItemSelection through a static field. It then opens
 * page type 100000072, whose initModule reads that field.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

import com.dalrator.sdk.ui.module.selection.ItemSelection;
import com.dalrator.sdk.ui.view.AyDialog;

/**
 * The "图文详情" row: opens the product's description page, or says there is none.
 */
class BuyClickListener implements View.OnClickListener {
	final ShopDetailModule module;

	BuyClickListener(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		ItemSelection.detailDescription = ShopDetailModule.currentProduct.getDetailText();
		// A null, empty or literal "null" text counts as no description. A dialog is shown
		// instead, and the field is left holding that text.
		if (ItemSelection.detailDescription == null || ItemSelection.detailDescription.equals("")
				|| ItemSelection.detailDescription.equals("null")) {
			new AyDialog(module.context).show("温馨提示", "暂无图文详情");
		} else {
			module.openModule(null, null, "100000072", "", null);
		}
	}
}
