/*
 * Runs on HoodModule's 10 ms schedule, and each run fires the module's ticker.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import java.util.TimerTask;

class HoodTimerTask extends TimerTask {
    final HoodModule module;

    HoodTimerTask(HoodModule module) {
        super();
        this.module = module;
    }

    @Override
    public void run() {
        module.ticker.sendTrigger();
    }
}
