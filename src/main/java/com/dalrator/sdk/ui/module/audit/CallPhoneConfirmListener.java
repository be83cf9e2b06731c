/*
 * Places the call once the dialog opened by CallPhoneClickListener is accepted. It dials the same
 * driver's number and reaches the module's context through the outer click listener.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ui.module.audit.model.DriverInfo;
import com.dalrator.sdk.ui.view.AyDialog;

class CallPhoneConfirmListener implements AyDialog.DialogConfirmListener {
    private final DriverInfo item;
    final CallPhoneClickListener outer;

    CallPhoneConfirmListener(CallPhoneClickListener outer, DriverInfo item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        AppConfig.callPhone(item.contact.getPhone(), outer.owner.module.context);
    }
}
