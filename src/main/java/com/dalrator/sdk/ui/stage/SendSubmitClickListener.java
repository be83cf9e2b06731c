package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.validation.EmailValidator;

/**
 * Sends the e-mail or the SMS with the typed values. An e-mail needs the recipient, the name and
 * the sender's address, both addresses valid (the sender's is checked first); an SMS goes to the
 * recipient's number from the sender's number, which sendSms checks.
 */
class SendSubmitClickListener implements View.OnClickListener {
	final SendEmailOrSMSActivity activity;

	SendSubmitClickListener(SendEmailOrSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String recipient = activity.recipientInput.getText().toString().trim();
		String myName = activity.myNameInput.getText().toString().trim();
		String myAddress = activity.myAddressInput.getText().toString().trim();
		if (activity.isEmail) {
			String message = activity.messageInput.getText().toString().trim();
			if ("".equals(recipient) || "".equals(myName) || "".equals(myAddress)) {
				return;
			}
			if (!EmailValidator.isValid(myAddress)) {
				Toast.makeText(activity, activity.getResources().getString(
						ResourceIds.getId("R.string.ayshare_email_myemailerror")), Toast.LENGTH_SHORT).show();
				return;
			}
			if (!EmailValidator.isValid(recipient)) {
				Toast.makeText(activity, activity.getResources().getString(
						ResourceIds.getId("R.string.ayshare_email_toemailerror")), Toast.LENGTH_SHORT).show();
				return;
			}
			SendEmailOrSMSActivity.access$2700(activity, recipient, message, myName, myAddress);
		} else {
			// buildSmsJson takes the recipient's number, the sender's number and the name.
			SendEmailOrSMSActivity.access$3200(activity, recipient, myAddress, myName, activity);
		}
	}
}
