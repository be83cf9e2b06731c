package com.dalrator.sdk.ui.stage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.http.HttpHelper;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.userinfo.LoginState;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoginActivity extends DalratorActivity {
	
	WebView webView;
	String url;
	String  cookie;
	LoadingDialog progressDialog;
	WindowManager.LayoutParams windowParams;
	Window window;
	/** The page under the login screens, whose module reloads after the login. */
	WeakReference<Activity> page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, which makes this screen the current one.
		page = LoginUiActivity.instance != null ? LoginUiActivity.instance.caller : AppContext.getCurrentActivity();
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getId("R.layout.login_activity"));
		try {
			window = getWindow();
			windowParams = window.getAttributes();
			// FLAG_KEEP_SCREEN_ON is added to the existing window flags.
			windowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			// The flag added above only reaches the window through the setAttributes call in
			// setWindowAlpha, and alpha 0 hides the window until onPageFinished sets it back to 1.
			setWindowAlpha(0f);
			Intent intent = getIntent();
			// The same url is used again on success to read back the session cookie.
			url = intent.getStringExtra("weburl");
			initWebView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setWindowAlpha(float alpha) {
		try {
			windowParams.alpha = alpha;
			window.setAttributes(windowParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(ResourceIds.getId("R.id.login_activity_webview"));
		progressDialog = new LoadingDialog(LoginActivity.this, 0);
		progressDialog.show();
		// The user can't cancel the dialog; only onPageFinished or onReceivedError dismisses it.
		progressDialog.setCancelable(false);

		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setDefaultTextEncodingName("utf-8");
		LoginWebViewClient loginWebViewClient = new LoginWebViewClient(progressDialog);
		webView.setWebViewClient(loginWebViewClient);

		webView.loadUrl(url, HttpHelper.getHeaders());

		// All stored cookies are removed and the removal is synced; on success the cookie for url
		// is read back from this same CookieManager.
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView stays null when onCreate failed before initWebView ran, hence the check.
		if (webView != null) {
			webView.clearCache(true);
			webView.clearHistory();
			webView.destroy();
		}
	}

	private class LoginWebViewClient extends WebViewClient {

		private final int startedState = 1;
		private final int finishedState = 2;

		/**
		 * Set to startedState by onPageStarted and to finishedState by shouldOverrideUrlLoading;
		 * onPageFinished acts only while it is still startedState.
		 */
		private int loadState;

		LoadingDialog progressDialog;

		public LoginWebViewClient(LoadingDialog progressDialog) {
			this.progressDialog = progressDialog;
		}

		/**
		 * Any SSL error cancels the load instead of proceeding.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}

		/**
		 * A load error counts as a failed login: the flag is cleared, the dialog dismissed and
		 * both login screens finished.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Logger.log("onReceivedError:", errorCode + ":" + description);
			AppConfig.isLoggedIn = false;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			finish();
			if (LoginUiActivity.instance != null) {
				LoginUiActivity.instance.finish();
				LoginUiActivity.instance = null;
			}

			// -10 is the error for an unsupported scheme such as ay-login://
			if (errorCode != -10)
				Toast.makeText(LoginActivity.this, getResources().getString(ResourceIds.getId("R.string.login_unsuccess")), Toast.LENGTH_SHORT).show();
		}

		/**
		 * Every URL, the two ay-login ones included, is loaded again with HttpHelper's headers and
		 * true is returned, so each request made this way carries those headers.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.d("登陆测试", "shouldOverrideUrlLoading ---->" + url);
			loadState = finishedState;
			view.loadUrl(url, HttpHelper.getHeaders());
			if (url.equals("ay-login://loginSuccess")) {

				Toast.makeText(LoginActivity.this, getResources().getString(ResourceIds.getId("R.string.login_success")), Toast.LENGTH_SHORT).show();
				LoginState.loginRequired = false;
				AppConfig.isLoggedIn = true;
				if (LoginUiActivity.instance != null) {
					LoginUiActivity.instance.finish();
					LoginUiActivity.instance = null;
				}

				LoginActivity.this.finish();

				// Assumes the page is a UIViewAcitivity. Its current module is
				// reloaded so it reflects the logged-in state.
				UIViewAcitivity uiActivity = (UIViewAcitivity) page.get();
				(uiActivity.getCurrentModule()).reload();

				// LoginActivity.this.url is the page from the intent, while the plain url here is
				// the parameter. The cookie is saved under aycookie and set on HttpHelper before
				// sendAfterLogin runs.
				cookie = CookieManager.getInstance().getCookie(LoginActivity.this.url);
				AppConfig2.prefs.edit().putString("aycookie", cookie).commit();
				HttpHelper.setCookie(cookie);
				HttpHelper.sendAfterLogin(AppConfig.afterLoginAction, LoginActivity.this, null);
				// The location is uploaded only when both coordinates are non-null.
				if (HttpHelper.latitude != null && HttpHelper.longitude != null) {
					AppConfig2.instance.uploadLocation(HttpHelper.latitude, HttpHelper.longitude);
				}
			} else if (url.equals("ay-login://loginFailed")) {

				// On failure the underlying page is finished as well, not reloaded.
				AppConfig.isLoggedIn = false;
				((UIViewAcitivity) page.get()).finish();
				if (LoginUiActivity.instance != null) {
					LoginUiActivity.instance.finish();
					LoginUiActivity.instance = null;
				}

				LoginActivity.this.finish();
				Toast.makeText(LoginActivity.this, getResources().getString(ResourceIds.getId("R.string.login_unsuccess")), Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loadState = startedState;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("登陆测试", "onPageFinished ---->" + url);
			// The first page to finish in the started state ends loading: the dialog is dismissed
			// and the window made opaque.
			if (loadState == startedState) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				setWindowAlpha(1.0f);
			}
		}
	}

}
