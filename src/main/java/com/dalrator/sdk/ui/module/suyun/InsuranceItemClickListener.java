/*
 * Makes the insurance list the target and remembers the tapped position as the slot index. It then
 * opens the photo-source sheet with pickerMode 1.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

class InsuranceItemClickListener
        implements AdapterView.OnItemClickListener {
    final DriverAuditModule module;

    InsuranceItemClickListener(DriverAuditModule module) {
        this.module = module;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        module.selectInsuranceMode();
        module.selectedIndex = position;
        module.showChoiceDialog(module.licenseOptions);
        module.pickerMode = 1;
    }
}
