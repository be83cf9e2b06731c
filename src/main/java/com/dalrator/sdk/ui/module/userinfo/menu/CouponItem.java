/*
 * Coupon row, first in UserInfoModule4's menu; the inherited open() opens page type 100000070.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class CouponItem extends MenuItem {

    public CouponItem(Context context) {
        super(context);
        title = "我的优惠券";
        pageType = 100000070;
    }
}
