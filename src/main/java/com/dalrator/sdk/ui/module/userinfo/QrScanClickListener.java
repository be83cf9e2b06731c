/*
 * Starts the QR code scanner activity from the owning module's context when tapped. Taps that the
 * click guard rejects are ignored, so rapid repeats don't start several scanners.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class QrScanClickListener implements View.OnClickListener{
	final UserInfoModule5 owner;
	QrScanClickListener(UserInfoModule5 adThis){
		owner = adThis;
	}
	@Override
	public void onClick(View view) {
		if (!ClickGuard.canClick()) return;
		Intent intent = new Intent();
		intent.setClass(owner.context, QrCodeScannerActivity.class);
		owner.context.startActivity(intent);
	}
}
