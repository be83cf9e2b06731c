/*
 * Confirm-button handler: when ClickGuard allows the click it dismisses the dialog first and then
 * calls exitApp on the owning UserInfoModule4.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class UserInfoLogoutConfirmListener implements DialogInterface.OnClickListener {
    final UserInfoModule4 owner;

    UserInfoLogoutConfirmListener(UserInfoModule4 m) {
        owner = m;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        if (!ClickGuard.canClick()) {
            return;
        }
        di.dismiss();
        owner.exitApp();
    }
}
