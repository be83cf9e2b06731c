/*
 * Runs after a login task completes: it clears whichever of the activity's two reset text views
 * exist and returns the page switcher to page 0.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

class LoginResetCallback implements SpotliveModule.Listener {
	final LoginSubmitListener loginListener;

	LoginResetCallback(LoginSubmitListener loginSubmitListener) {
		loginListener = loginSubmitListener;
	}

	@Override
	public void onComplete() {
		// Either view may be null, so each is checked on its own before being cleared.
		if (loginListener.activity.firstResetView != null) {
			loginListener.activity.firstResetView.setText("");
		}
		if (loginListener.activity.secondResetView != null) {
			loginListener.activity.secondResetView.setText("");
		}
		loginListener.activity.pageSwitcher.showPage(0);
	}
}
