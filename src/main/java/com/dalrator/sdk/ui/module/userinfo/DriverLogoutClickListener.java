/*
 * Handles taps on the exit button by asking the owning module to show its logout confirmation
 * dialog, unless ClickGuard.canClick() refuses the tap.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class DriverLogoutClickListener implements View.OnClickListener {
    final DriverUserInfoModule owner;

    DriverLogoutClickListener(DriverUserInfoModule m) {
        owner = m;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.canClick()) {
            return;
        }
        owner.showLogoutDialog();
    }
}
