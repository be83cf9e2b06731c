/*
 * Clears the owning module's exitInProgress flag when run; exitAndLogout posts it 100 ms after
 * logging out, so a later logout can run again.
 */
package com.dalrator.sdk.ui.module.userinfo;

class DriverExitResetRunnable implements Runnable {
    final DriverUserInfoModule owner;

    DriverExitResetRunnable(DriverUserInfoModule m) {
        owner = m;
    }

    @Override
    public void run() {
        owner.exitInProgress = false;
    }
}
