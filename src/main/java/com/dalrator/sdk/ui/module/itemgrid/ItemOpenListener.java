/*
 * Click handler for a cell of ButtonGridModule's button grid. It is bound to one item and opens
 * that item through AppEngine.openItem with the adapter's context when ClickGuard.canClick()
 * allows. parseInt throws if the item's type is not numeric.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ItemOpenListener implements View.OnClickListener {
    final ButtonGridModule.ButtonAdapter adapter;
    private final Item item;

    ItemOpenListener(ButtonGridModule.ButtonAdapter adapter, final Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) AppEngine.openItem(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, adapter.context);
    }
}
