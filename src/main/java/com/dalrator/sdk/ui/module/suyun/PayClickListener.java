/*
 * Handles taps on the pay button of the order detail. When the order's paymentMode is "0", the tap
 * confirms service directly. Otherwise it starts a PayNotifyTask for the order's serial number,
 * with the role "assignee" in seller mode or "buyer" otherwise. The task's reply goes to
 * PayNotifyCallback.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.PayNotifyTask;

class PayClickListener implements View.OnClickListener{
    final OrderDetailModule outer;

    PayClickListener(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            // Comparing from the literal sends a null paymentMode down the notify path instead of
            // throwing. A null order still throws.
            if ("0".equals(OrderDetailModule.order.paymentMode)) {
                outer.confirmService();
            }else {
                String orderId = OrderDetailModule.order.orderSerialNumber;
                String role;
    			if (OrderDetailModule.isSellerMode()) {
                    role = "assignee";
                }else{
                    role = "buyer";
                }
                outer.payNotifyTask = new PayNotifyTask(outer.context, role, orderId);
                outer.payNotifyTask.setCallback(new PayNotifyCallback(PayClickListener.this));
                outer.payNotifyTask.execute(new String[0]);
            }
        }
    }

}
