/*
 * Dialog confirm handler that calls AppContext.exit() when the user confirms; the
 * NearbyItemClickListener passed in is only stored.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.view.AyDialog;

class ItemConfirmListener implements AyDialog.DialogConfirmListener{
	final NearbyItemClickListener adapter;
	ItemConfirmListener(final NearbyItemClickListener adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onConfirm() {
		AppContext.exit();
	}
}
