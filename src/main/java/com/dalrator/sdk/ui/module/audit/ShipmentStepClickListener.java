/*
 * Start button handler that sends the shipmentStep service call for the current order with code
 * 15, and ShipmentStepResultCallback updates the page. It has no ClickGuard check.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.ui.module.subsidy.order.ServiceTask;

class ShipmentStepClickListener implements View.OnClickListener {
    final WaybillDetailModule page;
    ShipmentStepClickListener(WaybillDetailModule page){this.page=page;}
    @Override
    public void onClick(View v) {
        ServiceTask task = new ServiceTask(page.context, "shipmentStep",
                WaybillDetailModule.currentOrder.orderSerialNumber, 15, "2",
                "");
        task.setCallback(new ShipmentStepResultCallback(this));
        task.execute();
    }
}
