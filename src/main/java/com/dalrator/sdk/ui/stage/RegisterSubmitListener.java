/*
 * Handles the register button: it copies the four register inputs into the activity's fields,
 * checks them and, when they pass, runs a LoginTask2 with a RegisterResetCallback. The trimmed
 * values are stored on the activity before validation, so a later login submission passes these
 * same fields to its own task even when this check failed.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.task.LoginTask2;

class RegisterSubmitListener implements View.OnClickListener {
	final LoginUiActivity activity;

	RegisterSubmitListener(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		activity.registerAccount = activity.registerAccountInput.getText().toString().trim();
		activity.registerPassword = activity.registerPasswordInput.getText().toString().trim();
		activity.registerInfo = activity.registerInfoInput.getText().toString().trim();
		activity.confirmPassword = activity.confirmPasswordInput.getText().toString().trim();

		// Account, password and info must be non-empty after trimming; the confirmation is checked
		// only after that, by exact match with the password.
		if (activity.registerAccount.equals("") || activity.registerPassword.equals("")
				|| activity.registerInfo.equals("")) {
			Toast.makeText(
					activity,
					AppEngine
							.getString(activity, ResourceIds
									.getId("R.string._incomplete_information_")),
					Toast.LENGTH_SHORT).show();
		} else if (!activity.registerPassword.equals(activity.confirmPassword)) {
			// A mismatched confirmation shows a fixed message and starts no task.
			Toast.makeText(activity, "\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4",
					Toast.LENGTH_SHORT).show();
		} else {
			ContactPickListener contactPickListener = null;

			try {
				// A failed cast is printed and leaves null, which is passed on to the task.
				contactPickListener = (ContactPickListener) activity;
			} catch (Exception e) {
				e.printStackTrace();
			}
			LoginTask2 registerTask = new LoginTask2(
					activity.registerAccount, activity.registerPassword, activity.registerInfo, activity,
					contactPickListener, activity,
					new RegisterResetCallback(this));
			// Unlike the login path, no LoginParams are set on this task before it runs.
			registerTask.execute(new String[0]);
		}
	}
}
