package com.dalrator.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dalrator.sdk.engine.ResourceIds;

/** A small dialog with a spinner and "loading", shown while a task runs. */
public class LoadingDialog extends Dialog {

	/** style is a dialog theme; 0 takes the default one. */
	public LoadingDialog(Context context, int style) {
		super(context, style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(View.inflate(context, ResourceIds.getId("R.layout.loading_dialog"), null));
		setCanceledOnTouchOutside(false);
	}
}
