/*
 * On success, parses the reply into the page's order detail, fires the data loader trigger, then
 * refills the order data and buttons from the new state. Failures are ignored.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.suyun.order.OrderCurrentState;
import com.dalrator.sdk.ui.module.task.HttpTask;

class ShipmentSaveCallback implements HttpTask.LoadCallback {
    final WaybillDetailModule page;
    ShipmentSaveCallback(WaybillDetailModule page){this.page=page;}

    @Override
    public void onSuccess(String result) {
        page.orderDetail= OrderCurrentState.parseCurrentState(result);
        page.dataLoader.sendTrigger();
        page.fillOrderData();
        page.updateButtons();
    }

    @Override
    public void onFailure(String result) {
    }

}
