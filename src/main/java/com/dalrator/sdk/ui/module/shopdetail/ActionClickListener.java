/*
 * Opens the page of type CoreData.ITEM_TYPE_11 through the module's openModule when tapped. Every
 * other argument is null except an empty string.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData;

/**
 * The cart icon: opens the shopping cart page.
 */
class ActionClickListener implements View.OnClickListener {
	final ShopDetailModule module;

	ActionClickListener(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.openModule(null, null, CoreData.ITEM_TYPE_11, "", null);
	}
}
