/*
 * Runs when the user confirms the dialog shown after a successful upload. It sends the
 * shipmentStep service call for the current order with code 14 and "2", and ShipmentStepCallback
 * handles the reply.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.subsidy.order.ServiceTask;
import com.dalrator.sdk.ui.view.AyDialog;

class ShipmentConfirmListener implements AyDialog.DialogConfirmListener {
    final ShipmentLoadCallback parent;
    ShipmentConfirmListener(ShipmentLoadCallback parent){this.parent=parent;}

    @Override
    public void onConfirm() {
        ServiceTask task = new ServiceTask(parent.page.context, "shipmentStep",
                WaybillDetailModule.currentOrder.orderSerialNumber, 14, "2",
                "");
        task.setCallback(new ShipmentStepCallback(this));
        task.execute();
    }
}
