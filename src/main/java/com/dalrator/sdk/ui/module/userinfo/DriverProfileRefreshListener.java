/*
 * Connects the owner's CallbackTimer to refreshProfile, so each trigger that loadProfile sends
 * reloads the avatar and name from the session user.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.CallbackTimer;

class DriverProfileRefreshListener implements CallbackTimer.TriggerListener {
    final DriverUserInfoModule owner;

    DriverProfileRefreshListener(DriverUserInfoModule m) {
        owner = m;
    }

    @Override
    public void onTrigger() {
        owner.refreshProfile();
    }
}
