/*
 * Collects the title, the message and each button's text id and listener through chained setters.
 * create() inflates the custom_dialog layout and fills it from the current values, making a new
 * dialog on each call. A null title or message hides its view. A button whose text id is 0, as
 * when its setter was never called, is hidden.
 */
package com.dalrator.sdk.ui.view.customdialog.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.view.customdialog.CustomDialog;

/**
 * Builds a CustomDialog: a title and a message (each hidden when not set) and a positive and a
 * negative button, each with its text and its listener (which gets the dialog and
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; a button without a listener just closes).
 */
public class CustomDialogBuilder {

	private Context context;
	private String title;
	private String message;
	/**
	 * A string resource id; 0 leaves the button hidden.
	 */
	private int positiveText;
	private int negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public CustomDialogBuilder(Context context) {
		this.context = context;
	}

	public CustomDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * The listener is called with the dialog and BUTTON_POSITIVE. A null listener makes the button
	 * just dismiss the dialog.
	 */
	public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		positiveText = textId;
		positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		negativeText = textId;
		negativeListener = listener;
		return this;
	}

	public CustomDialog create() {
		CustomDialog dialog = new CustomDialog(context);
		// Android requires the window feature to be requested before content is set, so this call
		// comes before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, ResourceIds.getId("R.layout.custom_dialog"), null);
		TextView titleView = (TextView) view.findViewById(ResourceIds.getId("R.id.custom_dialog_title"));
		TextView messageView = (TextView) view.findViewById(ResourceIds.getId("R.id.custom_dialog_message"));
		showText(titleView, title);
		showText(messageView, message);
		setupButton(dialog, (TextView) view.findViewById(ResourceIds.getId("R.id.custom_dialog_positive")),
				positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
		setupButton(dialog, (TextView) view.findViewById(ResourceIds.getId("R.id.custom_dialog_negative")),
				negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		dialog.setContentView(view);
		return dialog;
	}

	private static void showText(TextView view, String text) {
		if (text == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	private static void setupButton(CustomDialog dialog, TextView button, int textId,
			DialogInterface.OnClickListener listener, int which) {
		// 0 is never a valid resource id, so it marks a button whose setter was not called.
		if (textId == 0) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(textId);
		button.setOnClickListener(new ButtonClickListener(dialog, listener, which));
	}

	static class ButtonClickListener implements View.OnClickListener {
		final CustomDialog dialog;
		final DialogInterface.OnClickListener listener;
		final int which;

		ButtonClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener, int which) {
			this.dialog = dialog;
			this.listener = listener;
			this.which = which;
		}

		public void onClick(View view) {
			// A listener replaces the dismiss: the dialog stays open unless the listener closes
			// it.
			if (listener == null)
				dialog.dismiss();
			else
				listener.onClick(dialog, which);
		}
	}
}
