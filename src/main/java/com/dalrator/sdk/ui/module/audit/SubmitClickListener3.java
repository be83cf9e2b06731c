/*
 * When the submit button is tapped and ClickGuard allows it, a logged-out user is sent to the
 * login screen. A logged-in user has the form checked first: a car type must be selected and every
 * photo slot must hold an image. If the form is complete, the upload starts.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class SubmitClickListener3 implements View.OnClickListener {

	final DriverAuditModule module;

	SubmitClickListener3(DriverAuditModule module1) {
		module = module1;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		// is logged?
		if (!SessionManager.isLoggedIn()) {
			Intent i = new Intent();
			// Set before the login screen starts, so LoginUiActivity can read it when it runs.
			LoginUiActivity.returnAfterLogin = true;
			i.setClass(module.context, LoginUiActivity.class);
			module.context.startActivity(i);
		} else {
			// check information one by one
			if (!module.isCarTypeSelected() || !module.areImagesComplete()) {
				Toast.makeText(module.context, "信息不完整", Toast.LENGTH_SHORT).show();
				return;
			}

			// upload
			module.uploadAudit();
		}
	}

}
