package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.tools.CallbackTimer;

/**
 * Redraws the order detail from the last loaded state each time the timer fires.
 */
class RefreshCallback implements CallbackTimer.TriggerListener{
    final OrderDetailModule outer;

    RefreshCallback(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onTrigger() {
        outer.updateUi();
    }

}
