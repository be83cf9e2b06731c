/*
 * Closes the photo preview dialog when the image inside it is tapped, so the image itself serves
 * as the dismiss control.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final PreviewClickListener parent;
    private final AlertDialog dialog;

    DismissDialogListener(PreviewClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
