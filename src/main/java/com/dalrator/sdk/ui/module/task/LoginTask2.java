/*
 * Logs a user in on a background thread and then acts on the server's answer. onPreExecute shows a
 * LoadingDialog. doInBackground clears the session and posts a LoginRequest, built from the
 * username, password, code and optional LoginParams, to AppConfig.loginUrl. onPostExecute hands
 * the ApiResponse to handleResponse on the UI thread. handleResponse dismisses the dialog and
 * reads the integer result field of the JSON body. Result 0 updates the login flags and notifies
 * the refresher, success target and listener; other outcomes show a toast, and some also clear the
 * stored cookie.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.broker.request.LoginRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.refresh.Refresher;
import com.dalrator.sdk.ui.module.userinfo.LoginState;
import com.dalrator.sdk.ui.view.LoadingDialog;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask2 extends AsyncTask {

	boolean busy = false;

	@Override
	protected java.lang.Object doInBackground(Object... params) {
		// execute must be called with a String[] (for example new String[0]), because the params
		// array is cast to String[] here.
		return request((String[]) params);
	}

	@Override
	protected void onPostExecute(java.lang.Object result) {
		handleResponse((ApiResponse) result);
	}

	String password;
	String username;
	String code;
	Context context;

	ContactPickListener successTarget;
	SpotliveModule.Listener successListener;

	String url;

	LoadingDialog progressDialog;

	public LoginTask2(String username, String password, String code,
			Context context, ContactPickListener successTarget,
			Refresher refresher, SpotliveModule.Listener successListener) {
		this.username = username;
		this.password = password;
		this.context = context;
		this.code = code;
		this.successTarget = successTarget;
		this.successListener = successListener;
		this.refresher = refresher;
	}

	Refresher refresher;

	LoginParams loginListener;

	/**
	 * Must be called before execute, because request reads loginListener when it builds the
	 * LoginRequest.
	 */
	public void setLoginListener(LoginParams loginListener) {
		this.loginListener = loginListener;
	}

	protected ApiResponse request(String... arg0) {
		// The session is cleared before the request is sent, so the login starts without the
		// previous session.
		SessionManager.resetSession();
		url = AppConfig.loginUrl;
		HttpPost post = new HttpPost(url);
		LoginRequest loginRequest = new LoginRequest(username, password, code,
				loginListener);
		loginRequest.decorate(post, null);
		return AppEngine.execute(post, context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created and shown at most once per task.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context, 0);
			progressDialog.show();
		}
	}

	protected void handleResponse(ApiResponse response) {
		super.onPostExecute(response);
		String result = null;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		busy = false;

		if ( response.getCode() == 0) {
			result = response.getBody();
			try {
				JSONObject json = new JSONObject(result);
				// If the body is not JSON or has no result field, the JSONException is caught and
				// printed, and no toast is shown.
				int t = json.getInt("result");
				switch (t) {
				// Result 0 is success: the login flags are set first, then refresher,
				// successTarget and successListener are each notified if present, in that order.
				case 0:
					LoginState.loginRequired = false;
					AppConfig.loggedIn = true;
					if (refresher != null) {
						refresher.refresh();
					}
					// User info is requested only when a success target was supplied; it uses
					// AppConfig.loginSuccessKey.
					if (successTarget != null)
						SessionManager.requestUserInfo(
								AppConfig.loginSuccessKey, context,
								successTarget);
					if (successListener != null) {
						successListener.onComplete();
					}
					break;
				// Results 1 and 2 each show a long toast with the text of resource _code_no_match_
				// or _code_has_expired_; the cookie is kept.
				case 1:
					Toast.makeText(
							context,
							AppEngine.getString(
									context,
									ResourceIds.getId("R.string._code_no_match_")),
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(
							context,
							AppEngine.getString(
									context,
									ResourceIds.getId("R.string._code_has_expired_")),
							Toast.LENGTH_LONG).show();
					break;
				// Any other result shows the _login_failed_ text and then blanks the aycookie
				// preference if it holds a value.
				default:
					String s = AppEngine.getString(context, ResourceIds
							.getId("R.string._login_failed_"));
					Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
					String cookie = AppConfig2.prefs.getString("aycookie", "");
					if (cookie != null && !cookie.equals("")) {
						cookie = "";
						SharedPreferences.Editor editor = AppConfig2.prefs.edit();
						editor.putString("aycookie", cookie).commit();
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A non-zero response code shows a fixed short toast and clears aycookie in the same
			// way as an unknown result.
			String str = "登录失败";
			Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show();
			String cookie = AppConfig2.prefs.getString("aycookie", "");
			if (cookie != null && !cookie.equals("")) {
				cookie = "";
				SharedPreferences.Editor editor = AppConfig2.prefs.edit();
				editor.putString("aycookie", cookie).commit();
			}
		}
	}
}
