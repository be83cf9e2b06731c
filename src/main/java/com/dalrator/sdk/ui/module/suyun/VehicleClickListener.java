/*
 * Switches the module to vehicle selection by setting pickerMode to 2, then shows vehicleTypes in
 * the action sheet. Taps that ClickGuard rejects do nothing.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class VehicleClickListener
        implements View.OnClickListener {
    final DriverAuditModule module;

    VehicleClickListener(DriverAuditModule module) {
        this.module = module;
    }

    public void onClick(View v) {
        if (!ClickGuard.canClick()) return;
        module.pickerMode = 2;
        module.showChoiceDialog(module.vehicleTypes);
    }
}
