/*
 * Opens the item in the third image slot of a HoodFlyerView when that slot is tapped. refresh
 * attaches it to thirdImage and hides that image when fewer than three items are shown.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

//pos 2
class HoodFlyerThirdClickListener implements View.OnClickListener {
    final HoodFlyerView flyer;

    HoodFlyerThirdClickListener(HoodFlyerView flyer) {
        this.flyer = flyer;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.canClick())
            return;
        // Index 2 of shown is read at tap time, so it names the item the latest refresh bound to
        // thirdImage.
        Item target = (Item) flyer.shown.get(2);
        Long itemId = target.getItemId();
        Long parentId = target.getParentId();
        int type = Integer.parseInt(target.getType());
        AppEngine.openItem(itemId, parentId, type, target.getOption1(), target.getSpotLayout(), AppConfig2.prefs, flyer.context);
    }
}
