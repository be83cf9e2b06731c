/*
 * Address row; the inherited open() passes page type 100000044 to AppEngine.openItem.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class AddressItem extends MenuItem {

    public AddressItem(Context context) {
        super(context);
        title = "收货地址";
        pageType = 100000044;
    }
}
