/*
 * Handles the reply to the code 14 shipmentStep call. A reply that ErrorChecker flags stops there;
 * otherwise the submit button is hidden. A request failure shows a short toast.
 */
package com.dalrator.sdk.ui.module.audit;

import android.widget.Toast;

import com.dalrator.sdk.tools.ErrorChecker;
import com.dalrator.sdk.ui.module.task.HttpTask;

class ShipmentStepCallback implements HttpTask.LoadCallback {
    final ShipmentConfirmListener parent;
    ShipmentStepCallback(ShipmentConfirmListener parent){this.parent=parent;}
    @Override
    public void onSuccess(String result) {
        if (ErrorChecker.hasError(result)) {
            return;
        }
        parent.parent.page.hideSubmitButton();
    }

    @Override
    public void onFailure(String result) {
        Toast.makeText(parent.parent.page.context, "", Toast.LENGTH_SHORT).show();
    }

}
