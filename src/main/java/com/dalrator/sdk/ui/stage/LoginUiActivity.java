package com.dalrator.sdk.ui.stage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.refresh.Refresher;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * The native login and registration screen. Page 0 logs in (account, password, optional code and
 * birthday), page 1 registers (account, password twice, name, agreement), page 2 tells of a
 * finished registration. After a login the page that opened this screen reloads its module; with
 * returnAfterLogin set the screen closes and goes back to it.
 */
public class LoginUiActivity extends DalratorActivity implements Refresher, ContactPickListener {

	/** The open login screen; the web login (LoginActivity) closes it. */
	public static LoginUiActivity instance;
	/** Set by a module before it opens this screen: close it again after the login. */
	public static boolean returnAfterLogin = false;

	EditText loginAccountInput;
	EditText loginPasswordInput;
	EditText loginCodeInput;
	TextView birthdayView;
	TextView loginExtra;

	EditText registerAccountInput;
	EditText registerPasswordInput;
	EditText confirmPasswordInput;
	EditText registerInfoInput;
	String registerAccount;
	String registerPassword;
	String confirmPassword;
	String registerInfo;

	ImageView agreeCheckedView;
	ImageView agreeUncheckedView;
	Button registerButton;
	TextView doneText;

	/** Cleared after a login or a registration (the password fields). */
	TextView firstResetView;
	TextView secondResetView;

	boolean agreeChecked = false;
	boolean busy = false;
	PageSwitcher pageSwitcher;
	DoneCallback doneCallback;

	/** The page that opened this screen. */
	WeakReference<Activity> caller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, which makes this screen the current one.
		caller = AppContext.getCurrentActivity();
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getId("R.layout.login_ui"));
		instance = this;
		initViews();
	}

	private void initViews() {
		findViewById(ResourceIds.getId("R.id.login_ui_back")).setOnClickListener(new BackClickListener(this));

		loginAccountInput = (EditText) findViewById(ResourceIds.getId("R.id.login_ui_account"));
		loginPasswordInput = (EditText) findViewById(ResourceIds.getId("R.id.login_ui_password"));
		loginCodeInput = (EditText) findViewById(ResourceIds.getId("R.id.login_ui_code"));
		birthdayView = (TextView) findViewById(ResourceIds.getId("R.id.login_ui_birthday"));
		loginExtra = birthdayView;
		birthdayView.setOnClickListener(new ActivityClickListener(this));
		findViewById(ResourceIds.getId("R.id.login_ui_login_btn")).setOnClickListener(new LoginSubmitListener(this));
		findViewById(ResourceIds.getId("R.id.login_ui_web_login")).setOnClickListener(new SubmitClickListener(this));
		findViewById(ResourceIds.getId("R.id.login_ui_to_register")).setOnClickListener(new CheckAgreeListener(this));

		registerAccountInput = (EditText) findViewById(ResourceIds.getId("R.id.login_ui_register_account"));
		registerPasswordInput = (EditText) findViewById(ResourceIds.getId("R.id.login_ui_register_password"));
		confirmPasswordInput = (EditText) findViewById(ResourceIds.getId("R.id.login_ui_register_confirm"));
		registerInfoInput = (EditText) findViewById(ResourceIds.getId("R.id.login_ui_register_info"));
		agreeCheckedView = (ImageView) findViewById(ResourceIds.getId("R.id.login_ui_agree_checked"));
		agreeUncheckedView = (ImageView) findViewById(ResourceIds.getId("R.id.login_ui_agree_unchecked"));
		agreeCheckedView.setOnClickListener(new UncheckAgreeListener(this));
		agreeUncheckedView.setOnClickListener(new CheckAgreeListener(this));
		registerButton = (Button) findViewById(ResourceIds.getId("R.id.login_ui_register_btn"));
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
		doneText = (TextView) findViewById(ResourceIds.getId("R.id.login_ui_done_text"));

		firstResetView = loginPasswordInput;
		secondResetView = registerPasswordInput;
		doneCallback = new DoneCallback(this);

		pageSwitcher = new PageSwitcher(findViewById(ResourceIds.getId("R.id.login_ui_page_login")),
				findViewById(ResourceIds.getId("R.id.login_ui_page_register")),
				findViewById(ResourceIds.getId("R.id.login_ui_page_done")));
		pageSwitcher.showPage(0);
		showAgreement(agreeChecked);
	}

	// static entry point to showAgreement
	static void access$4200(LoginUiActivity activity, boolean agree) {
		activity.showAgreement(agree);
	}

	/** Shows the tick as it stands; registering needs the agreement. */
	private void showAgreement(boolean agree) {
		agreeCheckedView.setVisibility(agree ? View.VISIBLE : View.GONE);
		agreeUncheckedView.setVisibility(agree ? View.GONE : View.VISIBLE);
		registerButton.setEnabled(agree);
	}

	// static entry point to getExtraData
	static Object access$4800(LoginUiActivity activity, TextView extra) {
		return activity.getExtraData(extra);
	}

	/** The login form's extra data: the picked birthday, or null when none was picked. */
	private Object getExtraData(TextView extra) {
		String text = extra.getText().toString().trim();
		return text.length() == 0 ? null : text;
	}

	/** Opens the date picker for the birthday; busy keeps a second tap from opening another. */
	void handleViewClick() {
		if (busy)
			return;
		busy = true;
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new LoginBirthdayListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		new Handler().postDelayed(new ResetLoginFlagTask(this), 1000L);
	}

	/** Opens the web login page, which closes this screen when it ends. */
	void submit() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("weburl", AppConfig.webLoginUrl);
		startActivity(intent);
	}

	/** After a login or a registration: the page that opened this screen shows the new state. */
	@Override
	public void refresh() {
		Activity page = caller == null ? null : caller.get();
		if (page instanceof UIViewAcitivity && ((UIViewAcitivity) page).getCurrentModule() != null) {
			((UIViewAcitivity) page).getCurrentModule().reload();
		}
		if (returnAfterLogin) {
			returnAfterLogin = false;
			finish();
		}
	}

	/** The logged-in user's data, fetched after the login. */
	@Override
	public void onContactPicked(String result) {
		UserInfo user = UserInfo.parse(result);
		if (user != null) {
			doneText.setText(getString(ResourceIds.getId("R.string.login_ui_welcome"), user.getName()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/** Shows one of the screen's pages and hides the others. */
	static class PageSwitcher {
		final View[] pages;

		PageSwitcher(View... pages) {
			this.pages = pages;
		}

		void showPage(int index) {
			for (int i = 0; i < pages.length; i++) {
				pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** Told when a registration went through. */
	static class DoneCallback {
		final LoginUiActivity activity;

		DoneCallback(LoginUiActivity activity) {
			this.activity = activity;
		}

		void notifyDone() {
			Toast.makeText(activity, activity.getString(ResourceIds.getId("R.string.login_ui_registered")),
					Toast.LENGTH_SHORT).show();
		}
	}
}
