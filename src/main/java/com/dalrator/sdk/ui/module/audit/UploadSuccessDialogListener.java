/*
 * Runs when the user confirms the upload-success dialog. It opens a fixed item through AppEngine,
 * using the module's context reached through the parent UploadResultListener.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.view.AyDialog;

class UploadSuccessDialogListener implements AyDialog.DialogConfirmListener {
    final UploadResultListener parent;

    UploadSuccessDialogListener(UploadResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        AppEngine.openItem(null, null, 100000061, "", null, AppConfig2.prefs, parent.module.context);
    }
}
