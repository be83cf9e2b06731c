/*
 * Connects the list's pull-to-refresh gesture to UserAssetListModule.loadAssets, so each pull
 * starts a new asset request.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.view.RefreshListView;

class AssetListRefreshListener implements RefreshListView.OnRefreshListener {
    final UserAssetListModule module;

    AssetListRefreshListener(UserAssetListModule module) {
        this.module = module;
    }

    @Override
    public void onRefresh() {
        module.loadAssets();
    }
}
