/*
 * Switches coupon tabs when a header tab is tapped. It marks the tapped child selected with a
 * visible underline and clears the others. It then maps the child's index through tabStateMap to a
 * tab id and calls selectTab.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIds;

class CouponTabClickListener implements android.view.View.OnClickListener {

    final CouponModule module;

    CouponTabClickListener(final CouponModule couponModule) {
        module = couponModule;
    }

    public void onClick(View v) {
        for (int i = 0; i < module.headLayout.getChildCount(); i++) {
            View view = module.headLayout.getChildAt(i);
            if (view != v) {
                view.setSelected(false);
                view.findViewById(ResourceIds.getId("R.id.user_order_all_line")).setVisibility(View.INVISIBLE);
            } else {
                view.setSelected(true);
                view.findViewById(ResourceIds.getId("R.id.user_order_all_line")).setVisibility(View.VISIBLE);
                // Index 0, 1 or 2 becomes tab id 1, 2 or 3.
                module.currentTab = ((Integer) module.tabStateMap.get(i)).intValue();
                module.selectTab(module.currentTab);
            }
        }
    }
}
