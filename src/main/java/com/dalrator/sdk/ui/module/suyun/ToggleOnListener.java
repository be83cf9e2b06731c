/*
 * Switches the owner into special-car mode when clicked. It sets the flag and swaps the two
 * labels' icons so that special-car shows as selected. It does nothing if the mode is already on.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class ToggleOnListener implements View.OnClickListener {
    final DriverUpdateModule owner;

    ToggleOnListener(DriverUpdateModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.specialCarMode) {
            owner.specialCarMode = true;
            owner.specialCarLabel.setCompoundDrawables(owner.selectedIcon, null, null, null);
            owner.emptyReturnLabel.setCompoundDrawables(owner.unselectedIcon, null, null, null);
        }
    }
}
