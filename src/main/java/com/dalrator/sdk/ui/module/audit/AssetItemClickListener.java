/*
 * Opens a fixed item through AppEngine when a row of the user's asset list is tapped. Before
 * opening it, the tapped asset is stored in the static BuyerBidsModule.order field, so that field
 * holds it when the next item starts.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.merchant.CarInfo;

class AssetItemClickListener implements View.OnClickListener {
    private final int position;
    final UserAssetListModule.UserAssetAdapter adapter;

    AssetItemClickListener(UserAssetListModule.UserAssetAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position indexes the module's assets list. setupList and AssetListLoadCallback hand
        // that same list to the adapter, so it matches the row shown.
        BuyerBidsModule.order = (CarInfo) adapter.module.assets.get(position);
        AppEngine.openItem(null, null, 100000077, "", null, AppConfig2.prefs, adapter.module.context);
    }
}
