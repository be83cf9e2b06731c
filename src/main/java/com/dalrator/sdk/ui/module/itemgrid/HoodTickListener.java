/*
 * Relays each trigger from HoodModule's CallbackTimer to HoodModule.onTick, which adds the next
 * section.
 */
package com.dalrator.sdk.ui.module.itemgrid;

class HoodTickListener implements com.dalrator.sdk.tools.CallbackTimer.TriggerListener {
    final HoodModule module;

    HoodTickListener(HoodModule module) {
        this.module = module;
    }

    @Override
    public void onTrigger() {
        module.onTick();
    }
}
