/*
 * Forwards every click on the view it is attached to into the login activity's handleViewClick
 * method.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	final LoginUiActivity activity;

	ActivityClickListener(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleViewClick();
	}
}
