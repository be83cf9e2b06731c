/*
 * Click handler for the dialog's cancel area: closes it without calling the confirm listener.
 */
package com.dalrator.sdk.ui.view;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	
	AyDialog dialog;
	
	DialogCancelClickListener(AyDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.alertDialog.dismiss();
	}
}
