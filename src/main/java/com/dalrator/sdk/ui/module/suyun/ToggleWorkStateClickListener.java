/*
 * Forwards a click to the owner's toggleWorkState and keeps no state of its own.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class ToggleWorkStateClickListener implements View.OnClickListener {
    final DriverUpdateModule owner;

    ToggleWorkStateClickListener(DriverUpdateModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleWorkState();
    }
}
