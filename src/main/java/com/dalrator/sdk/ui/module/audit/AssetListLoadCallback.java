/*
 * Applies the reply of the user-asset request to UserAssetListModule. It parses the response into
 * the module's assets list, switches the empty view on or off, hands the list to the adapter and
 * ends the refresh spinner.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.task.HttpTask;

class AssetListLoadCallback implements HttpTask.LoadCallback {
    final UserAssetListModule module;

    AssetListLoadCallback(UserAssetListModule module) {
        this.module = module;
    }

    @Override
    public void onSuccess(String result) {
        // The parsed list replaces the old one, so a refresh shows only the latest reply rather
        // than appending to it.
        module.assets = CarInfo.parseList(result);
        if (module.assets.size() == 0) {
            module.showEmpty();
        } else {
            module.hideEmptyView();
        }
        module.adapter.setItems(module.assets);
        module.adapter.refresh();
        module.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(String result) {
        // On failure the previous assets stay in place; only the empty message is shown and the
        // spinner stopped.
        module.showEmpty();
        module.adapter.refresh();
        module.listView.onRefreshComplete();
    }
}
