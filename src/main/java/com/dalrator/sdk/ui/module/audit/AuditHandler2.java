/*
 * Handles message 0, which onImageCropped in DriverAuditModule sends. It writes the stored image
 * path into the tapped slot of the front or back photo list, then refreshes that list's adapter.
 */
package com.dalrator.sdk.ui.module.audit;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.ui.module.suyun.StringPair;

class AuditHandler2 extends Handler {

	final DriverAuditModule module;

	AuditHandler2(DriverAuditModule mod) {
		module = mod;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		switch (what) {
		case 0:
			// A message that arrives before any image was ever cropped has no path to store, so it
			// is dropped.
			if (module.imagePath == null)
				return;
			// The flags come from selectFrontMode or selectBackMode. If neither was called yet,
			// both are false and nothing changes.
			if (module.frontSelected) {
				((StringPair) module.frontItems.get(module.selectedIndex)).value = module.imagePath;
				module.frontAdapter.setItems(module.frontItems);
				module.frontAdapter.notifyDataSetChanged();
			} else if (module.backSelected) {
				((StringPair) module.backItems.get(module.selectedIndex)).value = module.imagePath;
				module.backAdapter.setItems(module.backItems);
				module.backAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
