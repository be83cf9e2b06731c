/*
 * Registers the app with the server and installs the returned settings. onPreExecute shows a
 * LoadingDialog. request builds the register URL from REGISTER_URL and the secret key, keeps it in
 * registerUrl, calls AppEngine.prepare() and posts. On a zero code with parsed settings that
 * include a modify time, handleResponse stores the app id and modify time and copies the settings
 * into RegisterModule's static fields. It then registers them with AppEngine's app info and
 * refreshes local data. applyRegistration persists the rest, swaps in the new secret and hands the
 * dialog to AppEngine.reloadApp. A failure code, a null parse or a missing modify time dismisses
 * the dialog instead.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.NoopRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.handler.AppSettings;
import com.dalrator.sdk.tools.JsonParser;
import com.dalrator.sdk.ui.module.RegisterModule;
import com.dalrator.sdk.ui.view.LoadingDialog;

import org.apache.http.client.methods.HttpPost;

public class RegisterTask extends AsyncTask<String, Integer, ApiResponse> {

	private Context context;
	LoadingDialog progressDialog;
	private String secretKey = "";
	/**
	 * Set on the worker thread in request and read in handleResponse on the UI thread. AsyncTask
	 * always runs that step after doInBackground.
	 */
	private String registerUrl;

	@Override
	protected ApiResponse doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		handleResponse(result);
	}

	public RegisterTask(Context context, String secretKey) {
		this.context = context;
		this.secretKey = secretKey;
		progressDialog = new LoadingDialog(context, 0);
	}

	private String buildRegisterUrl() {
		// The secret key is appended directly, with no separator or encoding.
		return AppConfig.REGISTER_URL + secretKey;// 请求参数
	}

	protected void handleResponse(ApiResponse result) {
		super.onPostExecute(result);
		if (result.getCode() == 0) {
			if (result.equals(AppConfig.SKIP_RESULT)) {
				return;
			}

			AppSettings config = JsonParser.parseAppSettings(result.getBody());

			// Without parsed settings or a modify time, nothing is stored and the dialog is
			// closed.
			if (config == null) {
				dismissLoading();
				return;
			}
			if (config.getModifyTime() == null) {
				dismissLoading();
				return;
			}

			// Assigned before the save below because that save reads AppConfig2.appId.
			AppConfig2.appId = config.getAppId();

			AppEngine
					.getSettings()
					.save("modify_time_Name",
							config.getModifyTime(),
							"modify_time_Domain");
			
			AppEngine
					.getSettings()
					.save("appid_name",
					AppConfig2.appId,
							"appid_domain");

			// These static fields are the hand-off to applyRegistration, which reads them instead
			// of config.
			RegisterModule.modifyTime = config.getModifyTime();
			RegisterModule.secretKey = config.getSecretKey();
			RegisterModule.appId = config.getAppId();
			RegisterModule.pushTitle = config.getPushTitle();
			RegisterModule.appInfo = config.getAppInfo();
			// It is saved below as the update URL that UpdateCheckTask reads.
			RegisterModule.registerUrl = registerUrl;

			AppEngine
					.getAppInfo()
					.register(registerUrl,
							RegisterModule.pushTitle, RegisterModule.secretKey,
							RegisterModule.appId, RegisterModule.modifyTime);
			LocalDataHelper.refresh(context);

			applyRegistration();

		} else {
			dismissLoading();
		}
	}

	private void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown before the request starts. Only the failure paths dismiss it in this class; a
		// successful registration passes it on to reloadApp.
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	protected ApiResponse request(String... params) {
		registerUrl = buildRegisterUrl();
		HttpPost httpPost = new HttpPost(registerUrl);

		NoopRequest decorator = new NoopRequest();
		decorator.decorate(httpPost, null);

		AppEngine.prepare();
		ApiResponse result = AppEngine.execute(httpPost, context);

		return result;
	}

	private void applyRegistration() {
		AppEngine
				.getSettings()
				.save(AppConfig.UPDATE_URL_KEY, RegisterModule.registerUrl,
						AppConfig.UPDATE_URL_DOMAIN);

		// The old key must be saved before AppConfig2.appSecret is replaced. Swapping these steps
		// would store the new key as the old one.
		AppEngine
				.getSettings()
				.save("old_secretkey_name",
						AppConfig2.appSecret,
						"old_secretkey_domain");

		AppConfig2.appSecret = RegisterModule.secretKey;
		AppEngine
				.getSettings()
				.deleteSetting("isRegistered_name",
						"isRegistered_domain");
		AppEngine
				.getSettings()
				.save("uni_key",
						RegisterModule.secretKey,
						"dalrator");
		AppEngine
				.getSettings()
				.save("appid_name",
						RegisterModule.appId,
						"appid_domain");
		AppEngine
				.getSettings()
				.save("modify_time_Name",
						RegisterModule.modifyTime,
						"modify_time_Domain");
		AppEngine
				.getSettings()
				.save("push_title_Name",
						RegisterModule.pushTitle,
						"push_title_Domain");

		// Runs last, after every setting above is saved and appSecret is replaced, and receives
		// the dialog while it is still showing.
		AppEngine.reloadApp(context, progressDialog);
	}

}
