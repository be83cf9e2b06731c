/*
 * Clears the agreement flag, shows page 1 and passes false to access$4200, the reverse of the
 * check listener.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

class UncheckAgreeListener implements View.OnClickListener {
	final LoginUiActivity activity;

	UncheckAgreeListener(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.agreeChecked = false;
		activity.pageSwitcher.showPage(1);
		LoginUiActivity.access$4200(activity, activity.agreeChecked);
	}
}
