/*
 * Click handler on the waybill page that dials the seller's phone number for the current order,
 * with ClickGuard filtering repeated clicks.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.tools.ClickGuard;

class CallClickListener2 implements View.OnClickListener {
    final WaybillDetailModule page;
    CallClickListener2(WaybillDetailModule page){this.page=page;}
    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            // Reads the static currentOrder rather than a field of the page instance.
            String url = WaybillDetailModule.currentOrder.seller.getPhone();
            AppConfig.callPhone(url, page.context);
        }
    }
}
