/*
 * Calls a nearby driver in two steps. A tap, if ClickGuard allows it, opens a confirmation dialog
 * showing the driver's number. CallPhoneConfirmListener places the call only once the user
 * confirms.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.audit.model.DriverInfo;
import com.dalrator.sdk.ui.view.AyDialog;

class CallPhoneClickListener implements View.OnClickListener {
    private final DriverInfo item;
    final NearbyDriverModule.DriverAdapter owner;

    CallPhoneClickListener(NearbyDriverModule.DriverAdapter owner, DriverInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(ClickGuard.canClick()){
            AyDialog confirm = new AyDialog(owner.module.context);
            confirm.show("温馨提示", "您确定拨打" + item.contact.getPhone() + "吗?");
            // The listener gets this object so it can reach the module's context through owner.
            confirm.setListener(new CallPhoneConfirmListener(this, item));
        }
    }
}
