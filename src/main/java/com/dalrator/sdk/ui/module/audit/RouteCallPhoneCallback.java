package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.device.PhoneHelper;
import com.dalrator.sdk.ui.view.AyDialog;

class RouteCallPhoneCallback implements AyDialog.DialogConfirmListener {
    private final String url;

    final RouteItemClickListener parent;

    RouteCallPhoneCallback(RouteItemClickListener parent,String url){
        this.parent=parent;
        this.url=url;
    }
    @Override
    public void onConfirm() {
        PhoneHelper.callPhone(this.url, parent.page.context);
    }
}
