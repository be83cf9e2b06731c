/*
 * Confirm listener for the upload success dialog. Confirming closes the page AppContext reports as
 * current.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.view.AyDialog;

class UploadSuccessCallback implements AyDialog.DialogConfirmListener {
    final UploadResultCallback parent;

    UploadSuccessCallback(UploadResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        AppContext.closeCurrentPage();
    }
}
