/*
 * Opens the item in the first image slot of a HoodFlyerView when that slot is tapped.
 * HoodFlyerView.refresh attaches a new instance to firstImage on every refresh.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class HoodFlyerFirstClickListener implements View.OnClickListener {
    final HoodFlyerView flyer;

    HoodFlyerFirstClickListener(HoodFlyerView flyer) {
        this.flyer = flyer;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.canClick())
            return;
        // Index 0 of shown is read at tap time, so the tap follows the latest refresh. parseInt
        // below throws NumberFormatException if the type string is not an integer.
        Item target = (Item) flyer.shown.get(0);
        Long itemId = target.getItemId();
        Long parentId = target.getParentId();
        int type = Integer.parseInt(target.getType());
        AppEngine.openItem(itemId, parentId, type, target.getOption1(), target.getSpotLayout(), AppConfig2.prefs, flyer.context);
    }
}
