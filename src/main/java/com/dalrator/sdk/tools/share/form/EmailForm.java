/*
 * Screen module for sending a share by email. initModule sets the title, inflates the form into
 * the module's contentLayout, fills in a read-only share text and wires the send button to
 * EmailSendClickListener. That listener checks the fields and calls sendEmail, which serialises
 * them with the current location through buildEmailJson and queues the result with AppEngine. The
 * edit fields are null until initModule has run.
 */
package com.dalrator.sdk.tools.share.form;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailForm extends SpotliveModule {
	/**
	 * These fields are package-private so EmailSendClickListener can read the inputs directly.
	 */
	LinearLayout formLayout;
	EditText recipientEdit;
	EditText senderNameEdit;
	EditText senderEmailEdit;
	EditText shareInfoEdit;
	EditText messageEdit;
	Button sendButton;
	
	public EmailForm(Context context) {
		super(context);
	}

	@Override
	public void initModule(ActionEvent ae) {
		setTitle(context.getResources().getString(ResourceIds.getId("R.string.ayshare_email_title")));
		initViews();
	}

	private void initViews() {
		formLayout = (LinearLayout) View.inflate(this.context,
		        ResourceIds.getId("R.layout.ayshare_email_layout"), null);
		contentLayout.addView(formLayout, layoutParams);
		
		recipientEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_email_shoujianren_edit"));
		senderNameEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_email_myname_edit"));
		senderEmailEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_email_myemail_edit"));
		shareInfoEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_email_shareinfo_edit"));
		// The share text is only displayed and is not read back into the JSON that is sent.
		shareInfoEdit.setText(AppConfig.shareInfoText);
		shareInfoEdit.setFocusable(false);
		messageEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_email_msg_edit"));
		sendButton = (Button) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_send_btn"));
		sendButton.setOnClickListener(new EmailSendClickListener(this));
	}

	/**
	 * Expects inputs already checked by EmailSendClickListener, and does no checks of its own.
	 */
	final void sendEmail(String recipient, String message,
	        String senderName, String senderEmail) {
		Logger.log("分享", "sendMsg");
		String email = buildEmailJson(recipient, message, senderName,
						senderEmail);
		// The request name returned by createTask is what startTask needs, so these
		// two calls must stay in this order.
		String apiName = AppEngine.createTask(email, 8);
		AppEngine.startTask(apiName);
	}

	/**
	 * Returns a one-element array such as
	 * [{"data":{"name":..,"toEmail":..,"fromEmail":..,"message":..,"latitude":..,"longitude":..},"formname":"email"}],
	 * with the location read from AppConfig2 at call time. If any put throws JSONException, the
	 * object is never added and "[]" is returned.
	 */
	public static String buildEmailJson(String emailAddress, String message,
	        String name, String fromEmail) {
		JSONArray jsonArray = new JSONArray();

		JSONObject jsonObject = new JSONObject();
		JSONObject formValues = new JSONObject();

		try {
			formValues.put("name", name);
			formValues.put("toEmail", emailAddress);
			formValues.put("fromEmail", fromEmail);
			formValues.put("message", message);
			formValues.put("latitude", AppConfig2.instance.getLocationInfo().getLatitude());
			formValues.put("longitude", AppConfig2.instance.getLocationInfo().getLongitude());
			jsonObject.put("data", formValues);
			jsonObject.put("formname", "email");
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray.toString();
	}

}
