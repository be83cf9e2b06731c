package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field. */
public class AyEditText extends EditText {

	public AyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Tells the watcher of each change of the text. */
	public void setTextChangeListener(TextWatcher watcher) {
		addTextChangedListener(watcher);
	}
}
