/*
 * Handles a tap on a shop row's header with the same steps as the in-store link: the merchant's id
 * goes into the static ShopSelection.merchantId, then AppEngine.openItem opens the same fixed
 * target in the fragment's activity.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.merchant.Merchant;
import com.dalrator.sdk.ui.module.shop.ShopSelection;

class ShopHeaderClickListener implements View.OnClickListener {
    final NearbyFragment.ShopListAdapter adapter;
    private final Merchant shop;

    ShopHeaderClickListener(NearbyFragment.ShopListAdapter adapter, Merchant shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        ShopSelection.merchantId = shop.getMerchantId();
        AppEngine.openItem(null, null, 100000052,
                "", null, AppConfig2.prefs, adapter.fragment.activity);
    }
}
