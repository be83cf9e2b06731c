/*
 * Waybill row whose inherited open() opens page type 100000080 through AppEngine.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class CourierItem extends MenuItem {

    public CourierItem(Context context) {
        super(context);
        title = "我的运单";
        pageType = 100000080;
    }
}
