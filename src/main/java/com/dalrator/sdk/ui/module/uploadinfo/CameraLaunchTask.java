/*
 * Runnable that starts the given intent for a result under RequestCodes.TAKE_PHOTO, using the
 * module's context cast to FragmentActivity; the module posts it with a delay.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;

class CameraLaunchTask implements Runnable {
    final UploadInfoModule outer;
    private final Intent intent;

    CameraLaunchTask(UploadInfoModule outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        ((FragmentActivity) outer.context).startActivityForResult(intent, RequestCodes.TAKE_PHOTO);
    }
}
