/*
 * Confirm handler for the bid failure dialog; pressing confirm closes the current page through
 * AppContext, whatever error text was shown.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.view.AyDialog;

class BidFailureCallback implements AyDialog.DialogConfirmListener {
	
	final BidResultListener owner;

	BidFailureCallback(BidResultListener owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		AppContext.closeCurrentPage();
	}

}
