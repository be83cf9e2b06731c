/*
 * Sets the owning SettingsModule's exiting flag back to false each time it is run.
 */
package com.dalrator.sdk.ui.module.userinfo;

class UserInfoResetRunnable2 implements Runnable {
    final SettingsModule owner;

    UserInfoResetRunnable2(SettingsModule m) {
        owner = m;
    }

    @Override
    public void run() {
        owner.exiting = false;
    }
}
