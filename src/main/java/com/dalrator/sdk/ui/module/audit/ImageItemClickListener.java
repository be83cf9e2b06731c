/*
 * Records the tapped grid row in selectedPosition, so the next cropped image lands in that item.
 * It then shows the camera or gallery sheet and sets pickerState to 1, the value
 * onOtherButtonClicked acts on.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final HuozhuAuditModule owner;

    ImageItemClickListener(HuozhuAuditModule huozhuAuditModule) {
        this.owner = huozhuAuditModule;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        this.owner.selectedPosition = position;
        this.owner.showPickerDialog(this.owner.pickOptions);
        this.owner.pickerState = 1;
    }
}
