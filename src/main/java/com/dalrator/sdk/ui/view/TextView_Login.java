package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The label of the login and form screens. */
public class TextView_Login extends TextView {

	public TextView_Login(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
