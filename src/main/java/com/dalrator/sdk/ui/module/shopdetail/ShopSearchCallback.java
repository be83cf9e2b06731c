/*
 * Receives the results of the nearby-shop ContentLoadTask started by NearbyFragment and writes
 * them into that fragment's shopList.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import com.dalrator.sdk.tools.merchant.Merchant;
import com.dalrator.sdk.ui.module.task.ContentLoadTask;

class ShopSearchCallback implements ContentLoadTask.ContentLoadCallback {

    final NearbyFragment fragment;

    ShopSearchCallback(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears the old list, parses the chunk string into merchants, sorts them by rank and stores
     * the result as the new list.
     */
    @Override
    public void onSuccess(String chunksString) {
        if (fragment.shopList != null) {
            fragment.shopList.clear();
        }
        fragment.shopList = Merchant.parseChunks(chunksString);
        fragment.shopList = Merchant.sortByRank(fragment.shopList);
        if (fragment.adapter != null) {
            // The adapter reads fragment.shopList on every call, so replacing the reference and
            // notifying is enough to refresh the rows; this step is skipped while no adapter
            // exists.
            fragment.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCategorySuccess(String chunksString) {

        if (fragment.shopList != null) {
            fragment.shopList.clear();
        }
        fragment.shopList = Merchant.parseChunks(chunksString);
        fragment.shopList = Merchant.sortByRank(fragment.shopList);

        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure() {

    }
}
