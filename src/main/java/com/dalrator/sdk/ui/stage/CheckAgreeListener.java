/*
 * Marks the agreement as accepted, switches the page switcher to page 1, and passes the flag to
 * the activity's access$4200 helper.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

class CheckAgreeListener implements View.OnClickListener {
	final LoginUiActivity activity;

	CheckAgreeListener(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.agreeChecked = true;
		activity.pageSwitcher.showPage(1);
		// The flag is set before this call, so the helper always receives true here.
		LoginUiActivity.access$4200(activity, activity.agreeChecked);
	}
}
