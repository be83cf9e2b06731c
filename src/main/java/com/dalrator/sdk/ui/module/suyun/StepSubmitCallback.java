/*
 * Handles the reply to submitting one order step and keeps the step it was created for. A step
 * with status 14 disables the submit button and re-checks the order status. Any other step is
 * marked finished, applied to the detail and shown in the refreshed list, and the view then
 * scrolls down. A failure shows a short toast.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.widget.Toast;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.task.HttpTask;

class StepSubmitCallback implements HttpTask.LoadCallback{
    final OrderDetailModule outer;
    private final OrderStep step;

    StepSubmitCallback(OrderDetailModule outer, OrderStep step){
        this.outer = outer;
        this.step = step;
    }

    @Override
    public void onSuccess(String result) {
        // The reply text is not examined, so any success callback counts as accepted.
        if (step.status == 14) {
            outer.submitButton.setEnabled(false);
            outer.checkStatus();
        }else {
            step.finished = true;
            Logger.log("订单step", "pathStep => " + step.step);
            outer.applyStep(step);
            outer.adapter.notifyDataSetChanged();
            outer.handler.post(new ScrollDownRunnable(this));
        }
    }

    @Override
    public void onFailure(String errorStr) {
        Toast.makeText(outer.context, "提交失败", Toast.LENGTH_SHORT).show();
    }
    
}
