/*
 * Opens the camera activity for a result with the TAKE_PHOTO request code. It is posted with a 150
 * ms delay from onOtherButtonClicked, and the owner's context must be a FragmentActivity for the
 * cast.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class CameraLaunchRunnable implements Runnable {

    final HuozhuAuditModule owner;

    CameraLaunchRunnable(HuozhuAuditModule huozhuAuditModule) {
        this.owner = huozhuAuditModule;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(this.owner.context, DalratorCamera.class);
        ((FragmentActivity) this.owner.context)
                .startActivityForResult(intent, RequestCodes.TAKE_PHOTO);
    }
}
