/*
 * Action button handler on the waybill page. With no session, it opens the login screen with
 * returnAfterLogin set. Otherwise it flags the order list for refresh and then either uploads
 * images for a driver or reloads the order detail.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class LoginClickListener implements View.OnClickListener {
    final WaybillDetailModule page;
    LoginClickListener(WaybillDetailModule page){this.page=page;}
    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            if (!SessionManager.isLoggedIn()) {
                Intent intent = new Intent();
                LoginUiActivity.returnAfterLogin = true;
                intent.setClass(page.context, LoginUiActivity.class);
                page.context.startActivity(intent);
            } else {
                // Set before either branch so that lists checking this flag on resume, such as
                // TaskListModule, reload.
                OrderListModule.shouldRefresh = true;
                if (OrderUtils.isDriver()) {
                    page.uploadImages();
                } else {
                    page.loadOrderDetail();
                }
            }
        }
    }
}
