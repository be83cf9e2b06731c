/*
 * Posted by performLogout with a 100 ms delay; clears logoutInProgress so a later logout can run
 * again.
 */
package com.dalrator.sdk.ui.module.userinfo;

class ResetPromptFlagTask implements Runnable {
    final UserInfoModule2 owner;

    ResetPromptFlagTask(UserInfoModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.logoutInProgress = false;
    }
}
