/*
 * Confirm listener for the success dialog: confirming closes the current page through
 * AppContext.closeCurrentPage, which ends the audit screen.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.view.AyDialog;

class UploadSuccessDialogListener2 implements AyDialog.DialogConfirmListener{

    final UploadCallback owner;

    UploadSuccessDialogListener2(UploadCallback uploadCallback) {
        this.owner = uploadCallback;
    }

    @Override
    public void onConfirm() {
        AppContext.closeCurrentPage();
    }
}
