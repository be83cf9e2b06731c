/*
 * Click handler for the audit submit button. It does nothing when ClickGuard refuses the click.
 * When no one is logged in, it sets LoginUiActivity.returnAfterLogin and opens the login screen.
 * Otherwise it calls submitAudit only when the comment is filled and every image is picked, and if
 * not it shows the "信息不完整" toast.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class SubmitClickListener implements View.OnClickListener {
    final DriverAuditModule owner;

    SubmitClickListener(DriverAuditModule module) {
        this.owner = module;
    }


    @Override
    public void onClick(View v) {


        if (ClickGuard.canClick()) {

            if (!SessionManager.isLoggedIn()) {
                Intent i = new Intent();
                LoginUiActivity.returnAfterLogin = true;
                i.setClass(owner.context, LoginUiActivity.class);
                owner.context.startActivity(i);


            } else {


                if (owner.isCommentFilled() && owner.areAllImagesPicked()) {

                    owner.submitAudit();

                } else {

                    Toast.makeText(owner.context, "信息不完整", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }
}
