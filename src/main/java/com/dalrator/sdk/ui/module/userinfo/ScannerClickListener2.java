/*
 * Right-button handler installed by initScannerButton: when ClickGuard.canClick() returns true, it
 * starts QrCodeScannerActivity with an explicit intent from the owner's context.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class ScannerClickListener2 implements View.OnClickListener {
    final UserInfoModule2 owner;

    ScannerClickListener2(UserInfoModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            Intent intent = new Intent();
            // setClass names the target activity directly, so the intent needs no action or filter
            // to resolve.
            intent.setClass(owner.context, QrCodeScannerActivity.class);
            owner.context.startActivity(intent);
        }
    }
}
