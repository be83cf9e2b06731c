package com.dalrator.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The scrolling row of column labels in a title bar. setup() gives it the row, the screen width
 * and, optionally, two shade images that show that more labels lie to the left or the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;
	private int screenWidth;
	private View content;
	private ImageView leftShade;
	private ImageView rightShade;
	private View layout;


	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Activity activity, int screenWidth, View content, ImageView leftShade,
			ImageView rightShade, View layout) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		this.layout = layout;
		if (layout != null)
			layout.setVisibility(View.VISIBLE);
		updateShades(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades(l);
	}

	private void updateShades(int scrollX) {
		if (activity == null || activity.isFinishing() || content == null)
			return;
		boolean wider = content.getWidth() > screenWidth;
		if (leftShade != null)
			leftShade.setVisibility(wider && scrollX > 0 ? View.VISIBLE : View.GONE);
		if (rightShade != null)
			rightShade.setVisibility(wider && scrollX + screenWidth < content.getWidth() ? View.VISIBLE : View.GONE);
	}
}
