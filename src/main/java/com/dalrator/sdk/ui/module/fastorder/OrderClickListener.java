/*
 * Opens the tapped row's item through AppEngine.openItem, passing its id, parent id, numeric type,
 * option1 and layout with the adapter's context.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class OrderClickListener implements View.OnClickListener {
    private final Item item;
    final FastOrderAdapter outer;

    OrderClickListener(FastOrderAdapter adapter, Item item) {
        outer = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception, including a type that does not parse as an integer, is swallowed, so
            // the tap then does nothing.
            AppEngine.openItem(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, outer.context);
        } catch (Exception e) {
        }
    }
}
