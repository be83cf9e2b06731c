/*
 * Dialog confirm listener that closes the tab bar root activity once the user confirms the dialog.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.view.AyDialog;

public class FinishCallback implements AyDialog.DialogConfirmListener {
	public final SpotliveTabBarRootActivity activity;

	FinishCallback(SpotliveTabBarRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
