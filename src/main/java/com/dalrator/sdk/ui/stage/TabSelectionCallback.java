/*
 * On a loading dialog callback, calls the static prepareLoading first and then passes the dialog
 * to access$3900.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.view.LoadingDialog;

class TabSelectionCallback implements SpotliveTabBarRootActivity.LoadingDialogCallback {
	@Override
	public void onLoadingDialog(LoadingDialog loadingDialog) {
		SpotliveTabBarRootActivity.prepareLoading();
		SpotliveTabBarRootActivity.access$3900(loadingDialog);
	}
}
