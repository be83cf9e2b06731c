/*
 * Trigger listener for the owner's loader timer; each trigger reloads the header name and avatar
 * through loadAvatar.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.CallbackTimer;

class ProfileRefreshCallback implements CallbackTimer.TriggerListener {
    final UserInfoModule2 owner;

    ProfileRefreshCallback(UserInfoModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onTrigger() {
        owner.loadAvatar();
    }
}
