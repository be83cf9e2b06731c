/*
 * Click handler tied to one Item at construction. When ClickGuard.canClick() allows it, the item's
 * ids, numeric type, option1 and spot layout go to AppEngine.openItem with the ListScreen's
 * context.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ItemClickListener2 implements View.OnClickListener {
    final ListScreen host;
    private final Item item;
    
    ItemClickListener2(ListScreen host, Item item) {
        this.host = host;
        this.item = item;
    }
    
    @Override
    public void onClick(View view) {
        if(ClickGuard.canClick()) {
            AppEngine.openItem(this.item.getItemId(), this.item.getParentId(), 
                    Integer.parseInt(this.item.getType()), this.item.getOption1(), 
                    this.item.getSpotLayout(), AppConfig2.prefs, this.host.context);
        }
    }
}
