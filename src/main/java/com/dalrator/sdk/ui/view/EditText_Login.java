package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** The text field of the login and form screens. */
public class EditText_Login extends EditText {

	public EditText_Login(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Tells the watcher of each change of the search text. */
	public void setSearchListener(TextWatcher watcher) {
		addTextChangedListener(watcher);
	}
}
