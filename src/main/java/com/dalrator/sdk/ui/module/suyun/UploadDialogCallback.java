/*
 * Confirm listener for the upload-success dialog that closes the current page through AppContext.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.view.AyDialog;

class UploadDialogCallback implements AyDialog.DialogConfirmListener {
    final UploadResultCallback owner;

    UploadDialogCallback(UploadResultCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onConfirm() {
        AppContext.closeCurrentPage();
    }
}
