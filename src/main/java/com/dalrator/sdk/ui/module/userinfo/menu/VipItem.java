/*
 * A MenuItem for the membership card entry; its constructor only sets the title and page type.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class VipItem extends MenuItem {

    public VipItem(Context context) {
        super(context);
        title = "会员卡";
        pageType = 100000074;
    }
}
