/*
 * Tag row; the inherited open() opens page type 100000049, as AltLabelItem does.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class LabelItem extends MenuItem {

    public LabelItem(Context context) {
        super(context);
        title = "我的标签";
        pageType = 100000049;
    }
}
