/*
 * Logs in and records the returned favorites. doInBackground posts the caller's LoginRequest to
 * the login URL. When the code is 0, onPostExecute logs the body and extracts item ids from it
 * through JsonParser. It passes those ids to SyncSettings.updateFavorites with true, then gives
 * the raw body to the optional LoginCallback. A non-zero code produces no callback.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.LoginRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.sync.SyncSettings;
import com.dalrator.sdk.tools.JsonParser;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class LoginTask extends AsyncTask<String, Integer, ApiResponse> {
	private LoginRequest loginRequest;
	private Context context;
	private LoginCallback callback;

	@Override
	protected ApiResponse doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		handleResponse(result);
	}

	public LoginTask(LoginRequest loginRequest, Context ctx, LoginCallback cb) {
		this.loginRequest = loginRequest;
		context = ctx;
		callback = cb;
	}

	protected ApiResponse request(String... params) {

		HttpPost httpPost = new HttpPost(AppConfig.LOGIN_URL);
		loginRequest.decorate(httpPost, null);
		ApiResponse result = AppEngine.execute(httpPost, context);

		return result;
	}

	protected void handleResponse(ApiResponse result) {
		super.onPostExecute(result);

		if (result.getCode() == 0) {
			String loginResult = result.getBody();
			// This null check guards only the log. Parsing and the callback below still run with a
			// null body.
			if (loginResult != null) {
				Logger.log("Login_F", loginResult);
			}
			// When the body parses to no items, parseItemIds returns null rather than an empty
			// list, and updateFavorites receives that null.
			List<Long> favoredItemIds = parseItemIds(loginResult);
			SyncSettings.updateFavorites(favoredItemIds, true);

			if (callback != null) {
				callback.onLoginResult(loginResult);
			}
		}
	}

	/**
	 * Keeps the parse order: the i-th parsed Item gives the i-th id, so three items yield a
	 * three-element list.
	 */
	private List parseItemIds(String loginResult) {
		long completeModify = Item.completeModify.longValue();
		List<Item> items = JsonParser.parseItems(loginResult, completeModify);
		int length = items.size();
		if (length != 0) {
			List<Long> ids = new ArrayList<Long>();
			for (int i = 0; i < length; i++) {
				ids.add(items.get(i).getItemId());
			}

			return ids;
		}
		return null;
	}
}
