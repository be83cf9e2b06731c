/*
 * When ClickGuard allows the click, this writes the item id, the panel's maxItems and the item
 * title into the static MoreListState fields. It then calls AppEngine.openItem with null ids and
 * the fixed type 100000046, so those fields hold this item's values when openItem runs.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.morelist.MoreListState;

class MoreButtonClickListener implements View.OnClickListener {
    final ListPanel panel;
    private final Item item;
    
    MoreButtonClickListener(ListPanel panel, Item item) {
        this.panel = panel;
        this.item = item;
    }
    
    @Override
    public void onClick(View view) {
        if(ClickGuard.canClick()) {
            MoreListState.itemId = this.item.getItemId();
            MoreListState.maxCount = this.panel.maxItems;
            MoreListState.title = this.item.getTitle();
            
            AppEngine.openItem(null, null, 
            		100000046, "", null, AppConfig2.prefs, this.panel.context);
        }
    }
}
