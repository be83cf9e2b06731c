/*
 * Timer listener that, on each trigger, refreshes the owning DriverUpdateModule from its server
 * records.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.tools.CallbackTimer;

class RefreshCallback2 implements CallbackTimer.TriggerListener {
    final DriverUpdateModule owner;

    RefreshCallback2(DriverUpdateModule module) {
        owner = module;
    }

    @Override
    public void onTrigger() {
        owner.updateUiFromEntities();
    }
}
