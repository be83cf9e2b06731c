/*
 * Starts QrCodeScannerActivity from the owner's context when the title-bar scan button is tapped,
 * unless ClickGuard refuses the tap. initModule installs this listener only when Logger.enabled is
 * false.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class DriverScanClickListener implements View.OnClickListener {
    final DriverUserInfoModule owner;

    DriverScanClickListener(DriverUserInfoModule m) {
        owner = m;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.canClick()) {
            return;
        }
        // Explicit intent: it names the scanner class directly and carries no extras.
        Intent intent = new Intent();
        intent.setClass(owner.context, QrCodeScannerActivity.class);
        owner.context.startActivity(intent);
    }
}
