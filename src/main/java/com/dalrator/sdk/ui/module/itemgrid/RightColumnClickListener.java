/*
 * Item click handler for the right column of TwoColumnModule. It holds the same list of
 * odd-position children that the right adapter shows, so a clicked position indexes straight into
 * that list. When ClickGuard.canClick() allows, it opens the item through AppEngine.openItem with
 * the module's context.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

import java.util.List;

class RightColumnClickListener implements AdapterView.OnItemClickListener {
    final TwoColumnModule module;
    private final List items;

    RightColumnClickListener(TwoColumnModule module, final List items) {
        this.module = module;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (ClickGuard.canClick()) {
            Item item = (Item) items.get(position);
            AppEngine.openItem(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, module.context);
        }
    }
}
