/*
 * Click handler for the exit layout: when ClickGuard.canClick() returns true, it shows the owner's
 * logout confirmation dialog.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutClickListener3 implements View.OnClickListener {
    final UserInfoModule2 owner;

    LogoutClickListener3(UserInfoModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick())
            owner.showLogoutDialog();
    }
}
