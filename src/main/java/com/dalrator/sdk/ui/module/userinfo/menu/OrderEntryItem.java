/*
 * Order row identical to OrderItem; the inherited open() opens page type 100000058.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class OrderEntryItem extends MenuItem {

    public OrderEntryItem(Context context) {
        super(context);
        title = "我的订单";
        pageType = 100000058;
    }
}
