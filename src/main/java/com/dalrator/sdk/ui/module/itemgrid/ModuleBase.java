/*
 * Shared state for item modules: sizes derived from the screen width at construction, the item the
 * module shows, and a cap on how many children are shown. createView sets currentItem, and refresh
 * copies it into the public item.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class ModuleBase {
    public Item item;
    Item currentItem;
    /**
     * Example: a 1080-pixel screen gives unit 12, so padding and margin are both 24.
     */
    int unit = SpotliveTabBarRootActivity.getScreenWidth() / 90;
    public int textSize = AppConfig.baseFontSize - 1;
    int padding  = unit * 2;
    int margin  = unit * 2;
    public static int baseTextSize;
    public int maxItems = 24;
    Context context;
    public ModuleBase(Context context) {
        this.context = context;
        baseTextSize = (int) AppEngine.scaledSize(12.0F, 10.0F, 13.0F);
    }
}
