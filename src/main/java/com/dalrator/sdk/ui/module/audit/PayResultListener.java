/*
 * Reacts to PayDialog results: a successful payment hides the pay button and shows the submit
 * button, and a cancellation changes nothing.
 */
package com.dalrator.sdk.ui.module.audit;

class PayResultListener implements com.dalrator.sdk.pay.PayDialog.PayListener {
	final PayClickListener clickListener;

	PayResultListener(PayClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onPaySuccess() {
		clickListener.module.hidePayButton();
		clickListener.module.showSubmitButton();
	}

	@Override
	public void onPayCancelled() {
	}

}
