/*
 * A MenuItem for the points entry; its constructor only sets the title shown and the page type.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class PointsItem extends MenuItem {

    public PointsItem(Context context) {
        super(context);
        title = "我的积分";
        pageType = 100000043;
    }
}
