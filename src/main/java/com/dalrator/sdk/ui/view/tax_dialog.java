package com.dalrator.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dalrator.sdk.engine.ResourceIds;

/** The dialog that explains how the tax on a product is counted; a tap closes it. */
public class tax_dialog extends Dialog {

	public tax_dialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, ResourceIds.getId("R.layout.tax_dialog"), null);
		view.setOnClickListener(new CloseClickListener());
		setContentView(view);
	}

	class CloseClickListener implements View.OnClickListener {
		public void onClick(View view) {
			dismiss();
		}
	}
}
