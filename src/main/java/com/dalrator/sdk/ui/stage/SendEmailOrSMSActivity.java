/*
 * Form screen that sends either an email or an SMS share through AppEngine tasks. The sendType
 * intent extra decides the mode: the value email sets the inputs up for a name and email
 * addresses, while any other value or a missing extra selects SMS, hides the message field and
 * switches the inputs to phone entry. Cancel and submit clicks go to separate listener classes,
 * and the access$2700 and access$3200 entry points expose the private send methods to other
 * classes in the package; each successful send clears all fields and finishes the activity.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.TextChecker;
import com.dalrator.sdk.tools.share.form.EmailForm;
import com.dalrator.sdk.tools.share.form.SmsForm;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

public class SendEmailOrSMSActivity extends DalratorActivity {
	EditText recipientInput;
	EditText messageInput;
	EditText myAddressInput;
	EditText myNameInput;
	EditText shareInfoInput;

	LinearLayout cancelLayout;
	LinearLayout submitLayout;

	Intent intent;
	String sendType;
	String sendContext;
	/**
	 * Set in initViews from sendType; true only for the exact value email.
	 */
	boolean isEmail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds
				.getId("R.layout.send_email_sms_layout"));
		initViews();
	}

	private void initViews() {
		intent = getIntent();
		sendType = intent.getStringExtra("sendType");
		sendContext = intent.getStringExtra("sendContext");

		messageInput = (EditText) findViewById(ResourceIds
				.getId("R.id.scanned_email_msg_edit"));
		// Prefills the message with the sendContext extra, which may be null when the extra is
		// missing.
		messageInput.setText(sendContext);
		myNameInput = (EditText) findViewById(ResourceIds
				.getId("R.id.scanned_email_myname_edit"));
		myAddressInput = (EditText) findViewById(ResourceIds
				.getId("R.id.scanned_email_myaddress_edit"));
		shareInfoInput = (EditText) findViewById(ResourceIds
				.getId("R.id.scanned_email_shareinfo_edit"));
		recipientInput = (EditText) findViewById(ResourceIds
				.getId("R.id.scanned_email_shoujianren_edit"));
		// Comparing from the literal side keeps a missing sendType from throwing and sends it to
		// the SMS branch.
		if ("email".equals(sendType)) {
			isEmail = true;

			myNameInput.setHint(getResources().getString(
					ResourceIds
							.getId("R.string.ayshare_email_myname")));
			myNameInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

			myAddressInput
					.setHint(getResources()
							.getString(
									ResourceIds
											.getId("R.string.ayshare_email_myemail")));
			// setRawInputType changes the keyboard offered without changing how the text is shown.
			myAddressInput.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			recipientInput
					.setHint(getResources()
							.getString(
									ResourceIds
											.getId("R.string.ayshare_email_shoujianren")));
			recipientInput.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else {
			isEmail = false;

			// SMS mode has no message body, so the field is hidden.
			messageInput.setVisibility(View.GONE);

			myNameInput.setHint(getResources().getString(
					ResourceIds
							.getId("R.string.ayshare_email_myname")));
			myNameInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

			myAddressInput.setHint(getResources().getString(
					ResourceIds
							.getId("R.string.ayshare_sms_myphone")));
			myAddressInput.setRawInputType(InputType.TYPE_CLASS_PHONE);

			recipientInput
					.setHint(getResources()
							.getString(
									ResourceIds
											.getId("R.string.ayshare_sms_phone")));
			recipientInput.setRawInputType(InputType.TYPE_CLASS_PHONE);

		}
		// The share text comes from AppConfig and the field cannot take focus, so the user cannot
		// edit it.
		shareInfoInput.setText(AppConfig.shareText);
		shareInfoInput.setFocusable(false);

		cancelLayout = (LinearLayout) findViewById(ResourceIds
				.getId("R.id.scanned_cancel_layout"));
		submitLayout = (LinearLayout) findViewById(ResourceIds
				.getId("R.id.scanned_submit_layout"));

		cancelLayout.setOnClickListener(new SendCancelClickListener(this));

		submitLayout.setOnClickListener(new SendSubmitClickListener(this));
	}

	final void closeActivity() {
		finish();
	}

	// static entry point to sendEmail
	static void access$2700(SendEmailOrSMSActivity activity, String recipientAddress,
			String emailContent, String myName, String myAddress) {
		activity.sendEmail(recipientAddress, emailContent, myName, myAddress);
	}

	private void sendEmail(String recipientAddress, String emailContent,
			String myName, String myAddress) {
		// Builds the email JSON from the four values and starts it as an AppEngine task created
		// with 8, the same number the SMS path uses; the values are not checked first.
		AppEngine.startTask(AppEngine.createTask(EmailForm.buildEmailJson(recipientAddress,
				emailContent, myName, myAddress), 8));
		// All five fields are emptied before the activity finishes.
		recipientInput.setText("");
		messageInput.setText("");
		myAddressInput.setText("");
		myNameInput.setText("");
		shareInfoInput.setText("");
		finish();
	}

	// static entry point to sendSms
	static void access$3200(SendEmailOrSMSActivity activity, String myName,
			String myPhone, String shareInfo, Context context) {
		activity.sendSms(myName, myPhone, shareInfo, context);
	}

	private void sendSms(String myName, String myPhone, String shareInfo,
			Context context) {
		// Only the sender name and phone are validated with TextChecker; the share info is sent as
		// given.
		if (TextChecker.isValid(myName)
				&& TextChecker.isValid(myPhone)) {
			AppEngine.startTask(AppEngine.createTask(SmsForm.buildSmsJson(myName, myPhone, shareInfo),
					8));
			recipientInput.setText("");
			messageInput.setText("");
			myAddressInput.setText("");
			myNameInput.setText("");
			shareInfoInput.setText("");
			finish();
		} else {
			// On failure the toast uses the passed context and the activity stays open so the
			// input can be corrected.
			Toast.makeText(
					context,
					getResources().getString(
							ResourceIds
									.getId("R.string.ayshare_sms_myemailerror")),
					Toast.LENGTH_SHORT).show();
		}

	}
}
