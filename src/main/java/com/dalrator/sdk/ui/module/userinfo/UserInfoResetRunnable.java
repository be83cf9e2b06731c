/*
 * Sets the owning UserInfoModule4's loading flag back to false each time it is run.
 */
package com.dalrator.sdk.ui.module.userinfo;

class UserInfoResetRunnable implements Runnable {
    final UserInfoModule4 owner;

    UserInfoResetRunnable(UserInfoModule4 m) {
        owner = m;
    }

    @Override
    public void run() {
        owner.loading = false;
    }
}
