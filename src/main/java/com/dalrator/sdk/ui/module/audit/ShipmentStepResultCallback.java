/*
 * Handles the reply to the code 15 shipmentStep call. Unless ErrorChecker flags the reply, it
 * marks the order list for refresh, hides the start button, and shows the common layout and the
 * submit button. A request failure shows a short toast.
 */
package com.dalrator.sdk.ui.module.audit;

import android.widget.Toast;

import com.dalrator.sdk.tools.ErrorChecker;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.module.task.HttpTask;

class ShipmentStepResultCallback implements HttpTask.LoadCallback {
    final ShipmentStepClickListener parent;
    ShipmentStepResultCallback(ShipmentStepClickListener parent){this.parent=parent;}
    @Override
    public void onSuccess(String result) {
        if (ErrorChecker.hasError(result)) {
            return;
        }

        OrderListModule.shouldRefresh = true;
        parent.page.hideStartButton();
        parent.page.showCommonLayout();
        parent.page.showSubmitButton();
    }

    @Override
    public void onFailure(String result) {
        Toast.makeText(parent.page.context, "", Toast.LENGTH_SHORT).show();
    }

}
