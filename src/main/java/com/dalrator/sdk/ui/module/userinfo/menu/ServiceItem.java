/*
 * A MenuItem for the customer service entry; its constructor only sets the title and page type.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class ServiceItem extends MenuItem {

    public ServiceItem(Context context) {
        super(context);
        title = "客服中心";
        pageType = 100000081;
    }
}
