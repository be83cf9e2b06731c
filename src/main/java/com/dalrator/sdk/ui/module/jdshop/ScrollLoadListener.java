/*
 * Starts the next page load when the staggered grid scrolls to its last item. If the last visible
 * position equals the adapter's final index and no load is running, it shows the loading footer,
 * sets the fragment's loading flag and starts an ItemSaveTask keyed on that last item. The flag
 * stays set until the fragment's refresh() or prepare() clears it.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.task.ItemSaveTask;

class ScrollLoadListener extends RecyclerView.OnScrollListener {
    final private ShopCategoryFragment owner;

    ScrollLoadListener(ShopCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int[] into = owner.layoutManager.findLastVisibleItemPositions(null);
        // Takes the larger of the two spans' last visible positions; the array has one entry per
        // span, so reading index 1 relies on two spans.
        int lastItem = Math.max(into[0], into[1]);
        lastItem = Math.max(lastItem, into[1]);

        if (owner.adapter.getItemCount() == 0) return;
        Logger.log("setOnScrollListener", "lastItem=>" + lastItem);
        try {
            // Load the next page once the last item is reached
            if (lastItem == owner.adapter.getItemCount() - 1 && !owner.loading) {
                Logger.log("setOnScrollListener", "");
                owner.loadingFoot.setVisibility(View.VISIBLE);
                owner.loading = true;
                Item item = (Item) owner.items.get(lastItem);
                owner.loadMoreTask = new ItemSaveTask("", item.getItemId(), owner,
                        owner.getActivity(), item.getParentId(), owner.parentId,
                        AppEngine.findItem(owner.transactionId, owner.parentId).getChildChangedDate());
                owner.loadMoreTask.execute();

            }
        } catch (Exception e) {

        }
    }
}
