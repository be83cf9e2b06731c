/*
 * Handles the login button: it reads account, code and password from the login activity's inputs,
 * rejects the attempt with a toast when account or password is empty, and otherwise packs the
 * values into LoginParams and runs a LoginTask2. The task also receives the register fields stored
 * on the activity and a LoginResetCallback, which clears the reset fields and shows page 0 when it
 * completes.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.task.LoginTask2;

class LoginSubmitListener implements View.OnClickListener {
	final LoginUiActivity activity;

	LoginSubmitListener(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Returns at once when ClickGuard.canClick refuses the click, so no input is read and no
		// task starts.
		if (!ClickGuard.canClick())
			return;
		ContactPickListener contactPickListener = null;

		// If the activity does not implement ContactPickListener the cast throws, the exception is
		// printed, and null is passed on to the task.
		try {
			contactPickListener = (ContactPickListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String accountNumber = activity.loginAccountInput.getText().toString()
				.trim();
		String code = activity.loginCodeInput
				.getText().toString().trim();
		String password = activity.loginPasswordInput
				.getText().toString().trim();
		// Only account and password are required; an empty code still reaches the task.
		if (accountNumber.equals("") || password.equals("")) {
			Toast.makeText(
					activity,
					AppEngine
							.getString(activity, ResourceIds
									.getId("R.string._incomplete_information_")),
					Toast.LENGTH_SHORT).show();
		} else {
			LoginParams param = new LoginParams();
			param.account = accountNumber;
			param.code = code;
			param.password = password;
			// extraData is produced by the activity's access$4800 helper from its loginExtra
			// value.
			param.extraData = LoginUiActivity
					.access$4800(activity,
							activity.loginExtra);
			LoginTask2 loginTask = new LoginTask2(
					activity.registerAccount, activity.registerPassword,
					activity.registerInfo, activity,
					contactPickListener, activity,
					new LoginResetCallback(this));
			loginTask.setLoginListener(param);
			loginTask.execute(new String[0]);
		}
	}
}
