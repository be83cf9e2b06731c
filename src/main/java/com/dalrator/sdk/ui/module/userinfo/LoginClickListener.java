/*
 * Handles taps on the avatar in UserInfoModule2's header when ClickGuard.canClick() returns true:
 * it opens a module through the owner, and outside the company variant it first switches
 * AccountSettings into login mode.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.organization.AccountSettings;

class LoginClickListener implements View.OnClickListener {
    final UserInfoModule2 owner;

    LoginClickListener(UserInfoModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            if (AppVariant.isCompanyApp()) {
                owner.openModule(null, null, "", "", null);
            } else {
                AccountSettings.setLoginMode(true);
                owner.openModule(null, null, "", "", null);
            }
        }
    }
}
