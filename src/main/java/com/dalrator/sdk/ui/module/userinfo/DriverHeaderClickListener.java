/*
 * Handles taps on the profile header by calling the owner's openModule with null and empty
 * arguments, and does nothing when ClickGuard.canClick() refuses the tap.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class DriverHeaderClickListener implements View.OnClickListener {
    final DriverUserInfoModule owner;

    DriverHeaderClickListener(DriverUserInfoModule m) {
        owner = m;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.canClick()) {
            return;
        }
        owner.openModule(null, null, "", "", null);
    }
}
