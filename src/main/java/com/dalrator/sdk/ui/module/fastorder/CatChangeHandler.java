/*
 * Handles a cart quantity change from the cart panel. It pauses the product adapter, recomputes
 * the module's total, and closes the panel when no cart items remain.
 */
package com.dalrator.sdk.ui.module.fastorder;

import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.ui.module.fastorder.FastOrderModule.CatListener;

class CatChangeHandler implements CatListener {

	final FastOrderModule module;

	CatChangeHandler(FastOrderModule module) {
		this.module = module;
	}

	@Override
	public void onCatChanged() {
		module.sortAdapter.pause();
		module.updateTotal();
		// The panel closes based on the item count, while updateTotal decides the empty look from
		// the money total.
		if (CartManager.instance.getCartItems().size() == 0) {
			module.hideCatLayout();
		}
	}

}
