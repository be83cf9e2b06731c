/*
 * Copies the current cart items into CartManager's order items and then opens another module
 * through the module's openModule.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalrator.sdk.pay.CartManager;

class PostClickListener implements OnClickListener {
	final FastOrderModule module;

	PostClickListener(FastOrderModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		// The order items are set before the next module opens.
		CartManager.instance.setOrderItems(CartManager.instance.getCartItems());
		module.openModule(null, null, "", "", null);

	}

}
