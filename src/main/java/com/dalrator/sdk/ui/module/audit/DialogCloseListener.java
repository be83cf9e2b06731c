/*
 * Confirm handler for the dialog SubmitResultListener shows after a clean reply; confirming it
 * hides the module's submit button.
 */
package com.dalrator.sdk.ui.module.audit;

class DialogCloseListener implements
		com.dalrator.sdk.ui.view.AyDialog.DialogConfirmListener {
	final SubmitResultListener submitListener;

	DialogCloseListener(SubmitResultListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public void onConfirm() {
		submitListener.module.hideSubmitButton();
	}

}
