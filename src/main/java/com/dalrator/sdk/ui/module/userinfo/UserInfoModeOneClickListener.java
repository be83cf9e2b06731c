/*
 * Calls setOrderTab(1) on the owning UserInfoModule4 for every tap, without checking ClickGuard.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

class UserInfoModeOneClickListener implements View.OnClickListener {
    final UserInfoModule4 owner;

    UserInfoModeOneClickListener(UserInfoModule4 m) {
        owner = m;
    }

    @Override
    public void onClick(View v) {
        owner.setOrderTab(1);
    }
}
