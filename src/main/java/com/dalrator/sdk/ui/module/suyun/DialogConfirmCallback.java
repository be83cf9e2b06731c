package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.view.AyDialog;

/**
 * Submits the final step once the upload-success dialog is confirmed.
 */
class DialogConfirmCallback implements AyDialog.DialogConfirmListener{
    final UploadSuccessCallback outer;

    DialogConfirmCallback(UploadSuccessCallback outer){
        this.outer = outer;
    }

    @Override
    public void onConfirm() {
        outer.outer.submitFinalStep();
    }

}
