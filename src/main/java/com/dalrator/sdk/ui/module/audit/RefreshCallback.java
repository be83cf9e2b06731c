/*
 * Timer trigger listener that refreshes the driver avatar on the waybill page each time the timer
 * fires.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.tools.CallbackTimer;

class RefreshCallback implements CallbackTimer.TriggerListener {
    final WaybillDetailModule page;
    RefreshCallback(WaybillDetailModule page){this.page=page;}

    @Override
    public void onTrigger() {
        page.refreshDriverAvatar();
    }
}
