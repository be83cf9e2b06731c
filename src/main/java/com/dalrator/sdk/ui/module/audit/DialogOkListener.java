/*
 * When the success dialog is confirmed, it closes the current page.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.view.AyDialog;

class DialogOkListener implements AyDialog.DialogConfirmListener {

	final UploadResultCallback uploadCallback;

	DialogOkListener(UploadResultCallback callback) {
		uploadCallback = callback;
	}

	@Override
	public void onConfirm() {
		AppContext.closeCurrentPage();
	}

}
