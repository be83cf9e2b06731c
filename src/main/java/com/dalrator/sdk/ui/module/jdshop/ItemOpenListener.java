/*
 * Opens the tapped product through AppEngine.openItem, passing its id, parent id, numeric type,
 * option1 and layout with the fragment's activity. Runs only when ClickGuard.canClick() allows;
 * any exception, such as a non-numeric type or an out-of-range position, is logged and dropped.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.Logger;

class ItemOpenListener implements ItemAdapter.OnItemClickListener {
    final private ShopCategoryFragment owner;

    ItemOpenListener(ShopCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickGuard.canClick()) {
            try {
                Logger.log("", "mDatas => " + owner.items.size());
                Item item = (Item) owner.items.get(position);
                AppEngine.openItem(item.getItemId(),
                        item.getParentId(), Integer.parseInt(item.getType()),
                        item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, owner.getActivity());
            } catch (Exception e) {
                Logger.log("", e.getMessage());
            }
        }
    }
}
