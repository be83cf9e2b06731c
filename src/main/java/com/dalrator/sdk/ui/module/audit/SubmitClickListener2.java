/*
 * Handles the submit button once ClickGuard allows the click. A user who is not logged in is sent
 * to the login screen. Otherwise, if every item in the current mode has an image, the upload
 * starts; if not, a short "incomplete" toast is shown.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;
import com.dalrator.sdk.session.SessionManager;

class SubmitClickListener2 implements View.OnClickListener {

    final HuozhuAuditModule owner;

    SubmitClickListener2(HuozhuAuditModule huozhuAuditModule) {
        this.owner = huozhuAuditModule;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless ClickGuard.canClick() returns true.
        if (ClickGuard.canClick()) {

            if (!SessionManager.isLoggedIn()) {
                Intent intent = new Intent();
                // The static flag is set before the login screen starts, and this click returns
                // without uploading, so the user must press submit again.
                LoginUiActivity.returnAfterLogin = true;
                intent.setClass(this.owner.context, LoginUiActivity.class);
                this.owner.context.startActivity(intent);
                return;
            }

            if(this.owner.isAllFilled()){
                this.owner.submitAudit();
            }else {
                Toast.makeText(this.owner.context, "信息不完整", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
