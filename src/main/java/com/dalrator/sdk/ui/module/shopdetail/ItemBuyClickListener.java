/*
 * Handles a tap on an item's pay button by building a cart item from the captured CarInfo with
 * ShopDetailModule.buildCartItem and passing it to the owning fragment's placeOrder.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

import com.dalrator.sdk.tools.merchant.CarInfo;

class ItemBuyClickListener implements View.OnClickListener {
    final NearbyFragment.ItemListAdapter adapter;
    private final CarInfo item;

    ItemBuyClickListener(NearbyFragment.ItemListAdapter adapter, CarInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.placeOrder(ShopDetailModule.buildCartItem(item, null));
    }
}
