/*
 * Click handler for one cell of the horizontal item strip. Each cell gets its own instance bound
 * to the item it shows. When ClickGuard.canClick() allows a tap, it passes that item's id, parent
 * id, numeric type, option and layout to AppEngine.openItem with the adapter's context.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class HorizontalItemClickListener implements View.OnClickListener {
    final HorizontalItemModule.HorizontalItemAdapter adapter;
    private final Item item;

    HorizontalItemClickListener(HorizontalItemModule.HorizontalItemAdapter adapter, final Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            AppEngine.openItem(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, adapter.context);
        }
    }
}
