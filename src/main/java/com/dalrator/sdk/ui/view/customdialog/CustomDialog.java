package com.dalrator.sdk.ui.view.customdialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog with a title, a message and two buttons; built by CustomDialogBuilder. */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
