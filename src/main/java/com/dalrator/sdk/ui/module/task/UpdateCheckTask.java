/*
 * Checks the server for a newer app version. Unless an update is being forced, it also refreshes
 * stored settings and starts fetching updates. fetchVersionInfo posts to the update URL saved by
 * RegisterTask, or to REGISTER_URL plus the current secret when none is saved. showUpdatePrompt
 * parses the body into AppSettings and compares the local and server versions. It shows either a
 * forced dialog handled by UpdateConfirmCallback or, once every ten checks, an optional dialog
 * handled by UpdateSkipCallback. The prompt counter is kept in SharedPrefs under hasTishiCount.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.myapp.update.AppUpdateInfo;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.broker.request.NoopRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.handler.AppSettings;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.tools.JsonParser;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.SharedPrefs;
import com.dalrator.sdk.tools.imagecache.ImageCache;
import com.dalrator.sdk.ui.view.AyDialog;

import org.apache.http.client.methods.HttpPost;

public class UpdateCheckTask extends AsyncTask<String, Integer, ApiResponse> {

	private ImageCache imageCache = null;
	private String checkUrl = null;
	Context context;
	private ImageRequest updateRequest;
	/**
	 * Counts checks that found a newer optional version, from 0 to 9. A prompt shows only when it
	 * is 0.
	 */
	private int tipCount = 0;

	@Override
	protected ApiResponse doInBackground(String... params) {
		return fetchVersionInfo(params);
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		showUpdatePrompt(result);
	}

	public UpdateCheckTask(Context context) {
		this.context = context;
		// init runs before getInt so that SharedPrefs is ready when the count is read.
		SharedPrefs.init(context);
		tipCount = SharedPrefs
				.getInt("hasTishiCount", 0);
	}

	protected ApiResponse fetchVersionInfo(String... params) {
		checkUrl = buildCheckUrl();

		HttpPost httpPost = new HttpPost(checkUrl);
		NoopRequest queueRequest = new NoopRequest();
		queueRequest.decorate(httpPost, null);

		return AppEngine.execute(httpPost, context);
	}

	private String buildCheckUrl() {
		VarSetting searchTarget = AppEngine.getSettings()
				.findSetting(
						AppConfig.UPDATE_URL_KEY,
						AppConfig.UPDATE_URL_DOMAIN);
		// Example: with no saved URL and appSecret K, the check goes to REGISTER_URL followed by
		// K.
		return searchTarget != null ? searchTarget.getValue()
				: AppConfig.REGISTER_URL + AppConfig2.appSecret;
	}

	/**
	 * 比较手机版本和服务端版本的大小.
	 * 1>手机版本小于服务端发来的版本,就提示升级. 2>手机版本大于或等于服务端发来的版本,就不升级.
	 * 
	 * @return true需要升级,false不需要升级
	 */
	private boolean isVersionNewer(String phoneVersion, String serverVersion) {

		String[] phone_str = phoneVersion.split("[.]");
		String[] server_str = serverVersion.split("[.]");

		int lengthPhone = phone_str.length;
		int lengthServer = server_str.length;

		if (lengthPhone != 3 || lengthServer != 3) {
			return false;
		} else {
			// Parts compare as integers from the first to the third and stop at the first
			// difference. For example, 1.2.3 against 1.10.0 is equal at the first part and 2 < 10
			// at the second, so the result is true; a text comparison would put 10 before 2.
			// Non-numeric parts make Integer.parseInt throw NumberFormatException, which nothing
			// here catches.
			if (isPartLess(phone_str[0], server_str[0])) {
				return true;
			} else if (isPartEqual(phone_str[0], server_str[0])) {

				if (isPartLess(phone_str[1], server_str[1])) {
					return true;
				} else if (isPartEqual(phone_str[1], server_str[1])) {

					if (isPartLess(phone_str[2], server_str[2])) {
						return true;
					}
				}
			}
		}

		return false;
	}

	private boolean isPartLess(String phone, String server) {
		int result = Integer.parseInt(phone) - Integer.parseInt(server);
		return result < 0 ? true : false;
	}

	private boolean isPartEqual(String phone, String server) {
		int result = Integer.parseInt(phone) - Integer.parseInt(server);

		return result == 0 ? true : false;
	}

	protected void showUpdatePrompt(final ApiResponse result) {
		super.onPostExecute(result);
		Logger.log("UpdateCheck", result.getBody());
		if (result.getCode() == 0) {

			if (result.equals(AppConfig.SKIP_RESULT)) {
				return;
			}

			AppSettings config = JsonParser.parseAppSettings(result.getBody());

			boolean upgradeSucess = false;
			if (config != null) {
				AppUpdateInfo appUpdateInfo = config.getUpdateInfo();

				if (appUpdateInfo != null) {

					final String versionPhone = appUpdateInfo
							.getLocalVersion(context);
					final String versionServer = appUpdateInfo.getServerVersion();

					final String tipMsg = appUpdateInfo.getMessage();

					// A blank server version skips the comparison. upgradeSucess stays false, so
					// the settings refresh below still runs.
					if (versionServer.equals("")) {
						upgradeSucess = false;
					} else {

						boolean isNewer = isVersionNewer(versionPhone,
								versionServer);

						if (isNewer) {

							// A forced update sets upgradeSucess, which skips the settings refresh
							// below. It shows a dialog with hideCancel and setNonCancelable
							// applied, and confirming it goes to UpdateConfirmCallback.
							if (appUpdateInfo.isForced()) {
								upgradeSucess = true;

								String content = tipMsg;

								if ("".equals(content)) {
									content = "亲，"
											+ AppEngine.getString(context, ResourceIds.getId("R.string.app_name"))
											+ "有新版本哦,为了让您的体验更好，赶快去更新吧~";
								}

								AyDialog dialog = new AyDialog(context);
								dialog.show("更新提示", content);
								dialog.hideCancel();
								dialog.setNonCancelable();
								dialog.setListener(new UpdateConfirmCallback(this));

							} else {

								if (tipCount == 0) {
									// 非强制提示
									AyDialog dialog = new AyDialog(context);
									String content = tipMsg;
									if ("".equals(content)) {
										content = AppEngine.getString(context, ResourceIds.getId("R.string.app_name")) + "有新版本了!";
									}
									dialog.show("更新提示", content);

									dialog.setListener(new UpdateSkipCallback(this));
								}

								// Example: starting from 0, the first check prompts and stores 1.
								// Checks two through nine store 2 through 9, the tenth stores 0
								// instead of 10, and the eleventh prompts again.
								tipCount++;
								if (tipCount == 10) {
									tipCount = 0;
								}
								SharedPrefs.saveInt("hasTishiCount", tipCount);
							}
						}
					}
				}

				// Runs whenever the settings carry a modify time, unless a forced-update dialog
				// was just shown. This includes the cases with no update info or a version that is
				// not newer.
				if (config.getModifyTime() != null && !upgradeSucess) {

					// Assigned first because the save and the image request below both read
					// AppConfig2.appId.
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
					// appId + "" passes the id as text.
					updateRequest = AppEngine.createImageRequest(
							AppConfig2.appId + "", "1",
							AppConfig.UPDATE_CHANNEL, "transition",
							"0_0");

					AppEngine.fetchUpdates(null, config.getModifyTime(),
							updateRequest);

				}

			}
		}
	}

}
