/*
 * A MenuItem for the shipping entry; its constructor only sets the title shown and the page type.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class PrimaryItem extends MenuItem {

    public PrimaryItem(Context context) {
        super(context);
        title = "我要发货";
        pageType = 100000075;
    }
}
