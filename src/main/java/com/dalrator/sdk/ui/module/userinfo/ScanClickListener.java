/*
 * Handles taps on the right title-bar button set up by setupScannerButton; a guarded tap starts
 * QrCodeScannerActivity from the owner's context with an explicit intent.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class ScanClickListener implements View.OnClickListener {
	final ProfileModule owner;

	ScanClickListener(ProfileModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			Intent intent = new Intent();
			intent.setClass(owner.context, QrCodeScannerActivity.class);
			owner.context.startActivity(intent);
		}
	}
}
