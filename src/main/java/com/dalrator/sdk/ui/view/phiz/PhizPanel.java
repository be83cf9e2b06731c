package com.dalrator.sdk.ui.view.phiz;

import android.content.Context;
import android.widget.GridView;

/** The emoticon panel RatingModule declares, and the listener its taps go to. */
public class PhizPanel extends GridView {

	public interface OnPhizClickListener {
		void onPhizClick(String code);
	}

	public PhizPanel(Context context) {
		super(context);
	}
}
