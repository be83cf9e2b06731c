/*
 * Timer trigger that makes the car order confirm page rebuild its address views when the
 * CallbackTimer fires.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.tools.CallbackTimer;

class OrderRefreshCallback implements CallbackTimer.TriggerListener {
    final CarOrderConfirmModule page;

    OrderRefreshCallback(CarOrderConfirmModule page) {
        this.page = page;
    }

    @Override
    public void onTrigger() {
        this.page.refreshAddressViews();
    }
}
