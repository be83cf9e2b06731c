package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The app's grid of item cells. */
public class DalratorGridView extends GridView {

	public DalratorGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
