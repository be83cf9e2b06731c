/*
 * Click handler for the SMS send button. It trims three inputs and hands them to SmsForm.sendSms.
 */
package com.dalrator.sdk.tools.share.form;

import android.view.View;

class SmsSendClickListener implements View.OnClickListener {
	final SmsForm form;

	SmsSendClickListener(SmsForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View view) {
		String shoujianren = form.recipientEdit.getText().toString().trim();
		String myname = form.nameEdit.getText().toString().trim();
		String myphone = form.phoneEdit.getText().toString().trim();
		
		// Any empty field returns with no message, and the phone number checks happen later in
		// sendSms.
		if("".equals(shoujianren) || "".equals(myname) || "".equals(myphone)) {
			return;
		}
		
		// Passes the recipientEdit value first and the sender phone second, matching the toPhone
		// and fromPhone order in sendSms.
		form.sendSms(shoujianren, myphone, myname, form.context);
	}
}
