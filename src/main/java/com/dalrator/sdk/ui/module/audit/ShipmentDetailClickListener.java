/*
 * Opens the transporter map item for the current order. It fills TransporterMapModule's static
 * fields from the order detail, then calls AppEngine.openItem.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.suyun.TransporterMapModule;

class ShipmentDetailClickListener implements View.OnClickListener {
    final WaybillDetailModule page;
    ShipmentDetailClickListener(WaybillDetailModule page){this.page=page;}

    @Override
    public void onClick(View v) {
        // Drivers and non-drivers both take deviceUser and supportUser here.
        if (OrderUtils.isDriver()) {
            // orderDetail must already be loaded before this click, because it is read without a
            // null check.
            TransporterMapModule.sessionId = page.orderDetail.deviceUser;
            TransporterMapModule.serviceType = page.orderDetail.supportUser;
        } else {
            TransporterMapModule.sessionId = page.orderDetail.deviceUser;
            TransporterMapModule.serviceType = page.orderDetail.supportUser;
        }
        // requestType is set from the static currentOrder, not from orderDetail.
        TransporterMapModule.requestType = WaybillDetailModule.currentOrder.orderSerialNumber;
        AppEngine.openItem(null, null, 100000062, "", null, AppConfig2.prefs, page.context);
    }
}
