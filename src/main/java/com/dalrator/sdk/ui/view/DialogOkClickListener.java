/*
 * Click handler for the OK area: closes the dialog, then calls the confirm listener when one is
 * set.
 */
package com.dalrator.sdk.ui.view;

import android.view.View;

class DialogOkClickListener implements View.OnClickListener {
	
	AyDialog dialog;
	
	DialogOkClickListener(AyDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.alertDialog.dismiss();
		if(dialog.listener != null)
			dialog.listener.onConfirm();
	}
}
