/*
 * Adds one unit of a shown product to the cart when its add icon is tapped, then refreshes the
 * cart badge. It takes the first child of the tapped item listed under type "27" and turns it into
 * a cart record.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.view.View;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;

import java.util.List;

class CartAddListener implements ItemAdapter.OnAddClickListener {
    final private ShopCategoryFragment owner;

    CartAddListener(ShopCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAddClick(View view, int position) {
        Item tmp = (Item) owner.items.get(position);
        List param = AppEngine.getChildItems(tmp.getItemId(), "27", 0);
        Item item = null;
        // With no such child, or with no cart button set on the fragment, nothing reaches the
        // cart.
        if (param.size() > 0) {
            item = (Item) param.get(0);
        }
        CartItem cartItem = null;
        if (item != null) {
            cartItem = CartManager.instance.createCartItem(item);
            cartItem.setQuantity(1);
        }

        if (cartItem != null && owner.cartButton != null) {
            CartManager.instance.addItem(cartItem.toCartRecord());
            owner.cartButton.refreshCount();
        }
    }
}
