/*
 * Same title and page type 100000049 as LabelItem, opened through the inherited MenuItem.open.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class AltLabelItem extends MenuItem {

    public AltLabelItem(Context context) {
        super(context);
        title = "我的标签";
        pageType = 100000049;
    }
}
