/*
 * Handles the confirm button of the logout dialog: when ClickGuard allows the click it closes the
 * dialog, then calls the owner's exitAndLogout to log the user out.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class DriverLogoutPositiveListener implements DialogInterface.OnClickListener {
    final DriverUserInfoModule owner;

    DriverLogoutPositiveListener(DriverUserInfoModule m) {
        owner = m;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        if (!ClickGuard.canClick()) {
            return;
        }
        // The dialog is closed before exitAndLogout, which may finish the hosting activity.
        di.dismiss();
        owner.exitAndLogout();
    }
}
