/*
 * Handles confirmation of the forced-update dialog. It posts a DelayedRestartTask to run 5000 ms
 * later on the calling thread's Looper, then opens a fixed package through the owning
 * UpdateCheckTask's context.
 */
package com.dalrator.sdk.ui.module.task;

import android.os.Handler;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.view.AyDialog;

class UpdateConfirmCallback implements AyDialog.DialogConfirmListener {
    final UpdateCheckTask owner;

    UpdateConfirmCallback(UpdateCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        new Handler().postDelayed(new DelayedRestartTask(this), 5000L);

        AppEngine.openPackage("com.example.apps.demo", owner.context);
    }
}
