/*
 * A Runnable that calls AppContext.restart(). UpdateConfirmCallback posts it to run 5000 ms after
 * a forced update is confirmed.
 */
package com.dalrator.sdk.ui.module.task;

import com.dalrator.myapp.AppContext;

class DelayedRestartTask implements Runnable {
    final UpdateConfirmCallback owner;

    DelayedRestartTask(UpdateConfirmCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppContext.restart();
    }
}
