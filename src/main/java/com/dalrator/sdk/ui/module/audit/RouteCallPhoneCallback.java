/*
 * Confirm handler for the route phone dialog. It dials the number captured when the dialog was
 * created, using the waybill page's context.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.config.AppConfig;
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
        AppConfig.callPhone(this.url, parent.page.context);
    }
}
