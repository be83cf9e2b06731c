/*
 * Contract for item modules: createView returns the module's view and refresh fills it.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;

public abstract interface ItemModule {
    View createView(Item item);

    void refresh();
}
