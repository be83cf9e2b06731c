/*
 * Writes a row's chosen quantity to the cart when its number button confirms: it builds a cart
 * item for the bound item, sets the quantity from the button and saves it. The adapter's listener
 * is then told the data changed, except when the quantity equals the button's maximum.
 */
package com.dalrator.sdk.ui.module.fastorder;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ConfirmCallback;

class OrderActionCallback implements ConfirmCallback {
    final FastOrderAdapter outer;
    private final Item item;
    private final FastOrderAdapter.ItemViewHolder holder;

    OrderActionCallback(FastOrderAdapter adapter, Item item, FastOrderAdapter.ItemViewHolder holder) {
        this.outer = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        CartItem cartItem = CartManager.instance.createCartItem(item);
        cartItem.setQuantity(holder.numberButton.getNumber());
        CartManager.instance.saveCartItem(cartItem);
        if (holder.numberButton.getMaxNumber() != holder.numberButton.getNumber()) {
            outer.listener.onDataChanged();
        }
    }

    @Override
    public void onCancel() {
    }
}
