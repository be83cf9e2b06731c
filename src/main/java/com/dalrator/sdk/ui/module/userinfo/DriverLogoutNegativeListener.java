/*
 * Handles the cancel button of the logout dialog: when ClickGuard allows the click it only
 * dismisses the dialog, so the session stays as it was.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class DriverLogoutNegativeListener implements DialogInterface.OnClickListener {
    final DriverUserInfoModule owner;

    DriverLogoutNegativeListener(DriverUserInfoModule m) {
        owner = m;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        if (ClickGuard.canClick()) {
            di.dismiss();
        }
    }
}
