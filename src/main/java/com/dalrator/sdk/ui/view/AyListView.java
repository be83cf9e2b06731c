package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's list. */
public class AyListView extends ListView {

	public AyListView(Context context) {
		super(context);
	}

	public AyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
