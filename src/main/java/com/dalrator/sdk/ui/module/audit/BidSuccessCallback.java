/*
 * Confirm handler for the bid success dialog; pressing confirm closes the current page through
 * AppContext.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.view.AyDialog;

class BidSuccessCallback implements AyDialog.DialogConfirmListener {
	
	final BidResultListener owner;

	BidSuccessCallback(BidResultListener owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		AppContext.closeCurrentPage();
	}

}
