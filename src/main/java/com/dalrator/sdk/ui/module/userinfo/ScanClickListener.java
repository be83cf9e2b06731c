package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class ScanClickListener implements View.OnClickListener {
	final ProfileModule owner;

	ScanClickListener(ProfileModule paramProfileModule) {
		this.owner = paramProfileModule;
	}

	public void onClick(View paramView) {
		if (ClickGuard.canClick()) {
			Intent localIntent = new Intent();
			localIntent.setClass(owner.context, QrCodeScannerActivity.class);
			owner.context.startActivity(localIntent);
		}
	}
}
