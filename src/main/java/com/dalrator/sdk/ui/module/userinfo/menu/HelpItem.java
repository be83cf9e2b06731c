/*
 * Help row, last in UserInfoModule4's menu; opens page type 100000045.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class HelpItem extends MenuItem {

    public HelpItem(Context context) {
        super(context);
        title = "帮助";
        pageType = 100000045;
    }
}
