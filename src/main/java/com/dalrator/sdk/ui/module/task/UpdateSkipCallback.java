/*
 * Handles confirmation of the optional-update dialog by opening the same fixed package through the
 * owning task's context, without scheduling a restart.
 */
package com.dalrator.sdk.ui.module.task;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.view.AyDialog;

class UpdateSkipCallback implements AyDialog.DialogConfirmListener {
    final UpdateCheckTask owner;

    UpdateSkipCallback(UpdateCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        AppEngine.openPackage("com.example.apps.demo", owner.context);
    }
}
