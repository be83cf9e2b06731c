/*
 * After the sync task succeeds, reads the items under the fragment's transactionId, stores that
 * fresh list as the fragment's items and appends it to the adapter. Failures are ignored.
 */
package com.dalrator.sdk.ui.module.jdshop;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.module.task.HttpTask;

class ItemsLoadedListener implements HttpTask.LoadCallback {
    final private ShopCategoryFragment owner;

    ItemsLoadedListener(ShopCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final String result) {
        owner.items = AppEngine.getChildItems(owner.transactionId.longValue(), 0, 1);
        owner.adapter.appendItems(owner.items);
    }

    @Override
    public void onFailure(String info) {

    }
}
