/*
 * Negative-button handler for the delete confirmation dialog. It only closes the dialog and leaves
 * the photo list and files untouched. Clicks that ClickGuard rejects are ignored.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final UploadInfoModule outer;

    CancelDeleteListener(UploadInfoModule outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!ClickGuard.canClick()) return;
        dialogInterface.dismiss();
    }
}
