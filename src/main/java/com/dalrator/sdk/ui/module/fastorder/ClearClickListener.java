/*
 * Empties the cart, then brings the cart list, badge count, product adapter, total and panel in
 * line with the empty state.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalrator.sdk.pay.CartManager;

class ClearClickListener implements OnClickListener {
	final FastOrderModule module;

	ClearClickListener(FastOrderModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		// Clearing comes first because each later refresh step reads the cart back from
		// CartManager.
		CartManager.instance.clear();
		module.catAdapter.notifyDataSetChanged();
		module.cartButton.refreshCount();
		module.sortAdapter.pause();
		module.updateTotal();
		module.hideCatLayout();
	}

}
