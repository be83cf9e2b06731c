/*
 * Screen module for sending a share by SMS. initModule sets the title, inflates the SMS layout
 * into contentLayout, shows the fixed share text read-only and wires the send button to
 * SmsSendClickListener. That listener calls sendSms, which checks both numbers, serialises them
 * through buildSmsJson and queues the result with AppEngine.createTask and startTask. Unlike the
 * email form, no message text is collected.
 */
package com.dalrator.sdk.tools.share.form;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.PhoneValidator;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsForm extends SpotliveModule {
	/**
	 * These fields are package-private so SmsSendClickListener can read the inputs directly.
	 */
	LinearLayout formLayout;
	EditText recipientEdit;
	EditText nameEdit;
	EditText phoneEdit;
	EditText shareInfoEdit;
	Button sendButton;
	
	public SmsForm(Context context) {
		super(context);
	}
	
	@Override
	public void initModule(ActionEvent ae) {
		setTitle(context.getResources().getString(ResourceIds.getId("R.string.ayshare_sms_title")));
		initViews();
	}

	private void initViews() {
		formLayout = (LinearLayout) View.inflate(this.context,
		        ResourceIds.getId("R.layout.ayshare_sms_layout"), null);
		contentLayout.addView(formLayout, layoutParams);
		
		recipientEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_sms_shoujianren_edit"));
		nameEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_sms_myname_edit"));
		phoneEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_sms_myphone_edit"));
		shareInfoEdit = (EditText) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_sms_shareinfo_edit"));
		shareInfoEdit.setText(AppConfig.shareInfoText);
		shareInfoEdit.setFocusable(false);
		sendButton = (Button) formLayout.findViewById(ResourceIds.getId("R.id.ayshare_sms_send_btn"));
		sendButton.setOnClickListener(new SmsSendClickListener(this));
	}
	
	/**
	 * extraNumber goes to toPhone and phoneNumber goes to fromPhone. Both must pass
	 * PhoneValidator; otherwise a toast is shown and nothing is queued. On success the context is
	 * cast to Activity and finished, so it must be an Activity. name is not checked here.
	 */
	final void sendSms(String extraNumber, String phoneNumber, String name, Context context) {
		if (PhoneValidator.isValid(extraNumber) && PhoneValidator.isValid(phoneNumber)) {
			Logger.log("分享", "sendMsg");
			String sms = buildSmsJson(extraNumber, phoneNumber, name);
			String apiName = AppEngine.createTask(sms, 8);
			AppEngine.startTask(apiName);
			((Activity) context).finish();
		} else {
			Toast.makeText(context, "请输入合法的电话号码", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same shape as EmailForm.buildEmailJson:
	 * [{"data":{"fromPhone":..,"name":..,"toPhone":..,"latitude":..,"longitude":..},"formname":"sms"}],
	 * with the location read at call time. If a put throws JSONException, "[]" is returned.
	 */
	public static String buildSmsJson(String extraNumber, String phoneNumber, String name) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject formValues = new JSONObject();

		try {
			formValues.put("fromPhone", phoneNumber);
			formValues.put("name", name);
			formValues.put("toPhone", extraNumber);
			formValues.put("latitude", AppConfig2.instance.getLocationInfo().getLatitude());
			formValues.put("longitude", AppConfig2.instance.getLocationInfo().getLongitude());
			jsonObject.put("data", formValues);
			jsonObject.put("formname", "sms");
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray.toString();
	}

}
