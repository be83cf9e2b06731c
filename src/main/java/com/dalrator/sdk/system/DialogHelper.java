package com.dalrator.sdk.system;

import android.content.Context;

import com.dalrator.sdk.ui.view.AyDialog;

/**
 * Shows a confirm dialog whose confirm button calls the given listener.
 */
public class DialogHelper {
    public static AyDialog showConfirm(String title, String message, Context context,
            AyDialog.DialogConfirmListener listener) {
        AyDialog dialog = new AyDialog(context);
        dialog.setListener(listener);
        dialog.show(title, message);
        return dialog;
    }
}
