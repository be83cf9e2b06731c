/*
 * Handles a tap on a coupon row. In detail mode it opens the coupon's detail page, or shows a
 * notice when the coupon has no page. Otherwise, on the unused tab only, it stores the tapped
 * coupon in the static CouponModule.selectedCoupon and closes the page.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.selection.ItemSelection;
import com.dalrator.sdk.ui.module.coupon.CouponItem;
import com.dalrator.sdk.ui.view.AyDialog;

class CouponItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final CouponModule module;

    CouponItemClickListener(final CouponModule couponModule) {
        module = couponModule;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (!ClickGuard.canClick())
            return;

        // Turns the list position into an index into shownCoupons by subtracting the header rows;
        // with one header, position 1 maps to index 0.
        int adjust = position - module.listView.getHeaderViewsCount();
        final CouponItem item = (CouponItem) module.shownCoupons.get(adjust);
        if (CouponModule.detailMode) {
            ItemSelection.pageUid = item.htmlPageUID;
            // A null, empty or literal "null" page id counts as no detail page, so a notice is
            // shown instead of opening one.
            if (ItemSelection.pageUid == null || ItemSelection.pageUid.equals("")
                    || ItemSelection.pageUid.equals("null")) {
                new AyDialog(module.context).show("温馨提示", "暂无详描");
            } else {
                AppEngine.openItem(null, null, 100000072, "", null,
                        AppConfig2.prefs, module.context);
            }
        } else {
            if (module.currentTab == 1) {
                CouponModule.selectedCoupon = item;
                AppContext.closeCurrentPage();
            }
        }
    }
}
