/*
 * Leaves the order confirmation page when ClickGuard allows the click; the logistics variant
 * closes one more page after it.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.tools.ClickGuard;

class ServicePhoneClickListener implements View.OnClickListener {

    final OrderAllocationModule module;

    ServicePhoneClickListener(OrderAllocationModule orderAllocationModule) {
        module = orderAllocationModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            AppContext.closeCurrentPage();
            if (AppVariant.isLogisticsApp()) {
                // A second close, so the logistics variant goes back two pages instead of one.
                AppContext.closeCurrentPage();
            }
        }
    }

}
