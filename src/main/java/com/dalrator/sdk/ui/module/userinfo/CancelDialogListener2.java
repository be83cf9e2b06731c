/*
 * Negative-button handler for the logout dialog built in UserInfoModule2.showLogoutDialog; it only
 * dismisses the dialog, and does so only when ClickGuard.canClick() returns true.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final UserInfoModule2 owner;

    CancelDialogListener2(UserInfoModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ClickGuard.canClick()) {
            dialog.dismiss();
        }
    }
}
