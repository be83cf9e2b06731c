/*
 * Switches the owner out of special-car mode when clicked. It clears the flag and swaps the two
 * labels' icons so that empty-return shows as selected. It does nothing if the mode is already
 * off.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class ToggleOffListener implements View.OnClickListener {
    final DriverUpdateModule owner;

    ToggleOffListener(DriverUpdateModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.specialCarMode) {
            owner.specialCarMode = false;
            owner.specialCarLabel.setCompoundDrawables(owner.unselectedIcon, null, null, null);
            owner.emptyReturnLabel.setCompoundDrawables(owner.selectedIcon, null, null, null);
        }
    }
}
