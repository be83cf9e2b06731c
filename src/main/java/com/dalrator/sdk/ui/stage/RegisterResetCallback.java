/*
 * Runs when a registration task completes: it clears the activity's two reset text views when
 * present, shows page 2 if the agreement is checked or page 0 otherwise, then notifies
 * doneCallback if one is set.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

class RegisterResetCallback implements SpotliveModule.Listener {
	final RegisterSubmitListener registerListener;

	RegisterResetCallback(RegisterSubmitListener registerSubmitListener) {
		registerListener = registerSubmitListener;
	}

	@Override
	public void onComplete() {
		if (registerListener.activity.firstResetView != null) {
			registerListener.activity.firstResetView.setText("");
		}
		if (registerListener.activity.secondResetView != null) {
			registerListener.activity.secondResetView.setText("");
		}
		// The agreement flag chooses the page, so a checked box leads to page 2 instead of the
		// start page.
		if (registerListener.activity.agreeChecked) {
			registerListener.activity.pageSwitcher.showPage(2);
		} else {
			registerListener.activity.pageSwitcher.showPage(0);
		}
		if (registerListener.activity.doneCallback != null) {
			registerListener.activity.doneCallback.notifyDone();
		}
	}

}
