/*
 * Replaces the detail module's current state with the parsed reply, then fires the module's
 * refresh timer. A failed load keeps the previous state.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.module.suyun.order.OrderCurrentState;
import com.dalrator.sdk.ui.module.task.HttpTask;

class DetailLoadCallback implements HttpTask.LoadCallback{
    final OrderDetailModule outer;

    DetailLoadCallback(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        // The state is assigned before the trigger, so whatever runs on the trigger sees the new
        // value.
        outer.currentState = OrderCurrentState.parseCurrentState(result);
        outer.refreshTimer.sendTrigger();
    }

    @Override
    public void onFailure(String errorStr) {
    }

}
