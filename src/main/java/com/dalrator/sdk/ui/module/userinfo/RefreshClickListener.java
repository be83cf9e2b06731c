/*
 * When ClickGuard permits the click, shows the owning SettingsModule's logout dialog; it starts no
 * refresh itself.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class RefreshClickListener implements View.OnClickListener {
    final SettingsModule owner;

    RefreshClickListener(SettingsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            owner.showLogoutDialog();
        }
    }
}
