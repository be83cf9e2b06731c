/*
 * Dialog button handler for a UserInfoModule4 dialog: when ClickGuard allows the click it only
 * dismisses the dialog.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class UserInfoDismissListener implements DialogInterface.OnClickListener {
    final UserInfoModule4 owner;

    UserInfoDismissListener(UserInfoModule4 m) {
        owner = m;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        if (ClickGuard.canClick()) {
            di.dismiss();
        }
    }
}
