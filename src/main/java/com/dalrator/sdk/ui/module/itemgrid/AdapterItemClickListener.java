/*
 * Opens the tapped entry of a ListModule: the tap position indexes straight into the module's
 * visibleItems, and that item's ids, numeric type, option1 and spot layout go to
 * AppEngine.openItem with the module's context.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class AdapterItemClickListener implements AdapterView.OnItemClickListener {
    final ListModule adapter;
    
    AdapterItemClickListener(ListModule adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if(ClickGuard.canClick()) {
            // The position is used with no header offset, so it matches visibleItems only when no
            // header views come before the rows.
            Item item = (Item) this.adapter.visibleItems.get(position);
            AppEngine.openItem(item.getItemId(), item.getParentId(),  
                    Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(),
                    AppConfig2.prefs, this.adapter.context);
        }
    }
}
