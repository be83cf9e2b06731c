/*
 * When ClickGuard.canClick() returns true, asks the owning ProfileModule to open a module, passing
 * null and empty-string arguments to openModule.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ForwardClickListener implements View.OnClickListener {
    final ProfileModule owner;

    ForwardClickListener(ProfileModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            owner.openModule(null, null, "", "", null);
        }
    }
}
