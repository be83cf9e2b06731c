/*
 * Balance row whose inherited open() opens page type 100000081 through AppEngine.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class BalanceItem extends MenuItem {

    public BalanceItem(Context context) {
        super(context);
        title = "账户余额";
        pageType = 100000081;
    }
}
