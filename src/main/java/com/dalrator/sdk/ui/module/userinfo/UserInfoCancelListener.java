/*
 * Dialog button handler that, when ClickGuard allows the click, only dismisses the dialog and
 * leaves its SettingsModule owner unchanged.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class UserInfoCancelListener implements DialogInterface.OnClickListener {
    final SettingsModule owner;

    UserInfoCancelListener(SettingsModule m) {
        owner = m;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ClickGuard.canClick()) {
            dialog.dismiss();
        }
    }
}
