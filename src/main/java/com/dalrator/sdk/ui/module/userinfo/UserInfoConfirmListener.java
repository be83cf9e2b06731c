/*
 * Confirm-button handler: when ClickGuard allows the click it first dismisses the dialog and then
 * calls exitApp on the owning SettingsModule. Refused clicks do nothing.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class UserInfoConfirmListener implements DialogInterface.OnClickListener {
    final SettingsModule owner;

    UserInfoConfirmListener(SettingsModule m) {
        owner = m;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!ClickGuard.canClick()) {
            return;
        }
        dialog.dismiss();
        owner.exitApp();
    }
}
