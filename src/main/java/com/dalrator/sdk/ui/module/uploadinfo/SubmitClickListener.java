/*
 * Handles the submit button. If a session is logged in, it starts the module's upload; otherwise
 * it opens LoginUiActivity with its returnAfterLogin flag set.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;
import com.dalrator.sdk.session.SessionManager;

class SubmitClickListener implements View.OnClickListener {
    final UploadInfoModule outer;

    SubmitClickListener(UploadInfoModule outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        // Taps rejected by ClickGuard are dropped, so a fast double tap cannot start two uploads
        // or two login screens.
        if (!ClickGuard.canClick()) return;

        // 检测是否登录了
        if (SessionManager.isLoggedIn()) {
            outer.submitUpload();
        } else {
            // 启动登录
            Intent intent = new Intent();
            LoginUiActivity.returnAfterLogin = true;
            intent.setClass(outer.context, LoginUiActivity.class);
            outer.context.startActivity(intent);
        }
    }
}
