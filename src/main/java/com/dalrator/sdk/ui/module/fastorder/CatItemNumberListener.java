/*
 * Handles a quantity change on one cart row's stepper. It writes the new number into its CartItem,
 * saves it through CartManager, refreshes that row's line total, and tells the module through the
 * adapter's CatListener.
 */
package com.dalrator.sdk.ui.module.fastorder;

import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.NumberChangeListener;
import com.dalrator.sdk.ui.module.fastorder.OrderCatAdapter.ViewHolder;

/**
 * 为购物车中的数量按钮 编写监听事件。<br/>
 */
class CatItemNumberListener implements NumberChangeListener {

	private final ViewHolder holder;

	private final CartItem item;
	final OrderCatAdapter adapter;

	CatItemNumberListener(OrderCatAdapter adapter, CartItem item, ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onNumberChanged() {
		// The stepper's current number is the source for the new quantity. It is written into the
		// item before saving, so CartManager stores the updated value.
		item.setQuantity(holder.addButton.getNumber());
		CartManager.instance.saveCartItem(item);

		// The listener stays null until OrderCatAdapter.setListener is called, so the check avoids
		// calling through it before then.
		if (adapter.listener != null) {
			adapter.listener.onCatChanged();
		}
		holder.moneyView.setText(CartManager.instance.getItemTotal(item) + "");
		// 因为点击按钮而 导致数量发生的改变
		if (holder.addButton.getNumber() == 0) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * No-op, because nothing needs refreshing when the count stays the same.
	 */
	@Override
	public void onNumberUnchanged(){
		
	}
}
