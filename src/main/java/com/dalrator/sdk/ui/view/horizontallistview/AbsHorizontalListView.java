package com.dalrator.sdk.ui.view.horizontallistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A row of cells that scrolls sideways; the cells sit in one horizontal LinearLayout. */
public abstract class AbsHorizontalListView extends HorizontalScrollView {

	/** A cell's size in the row. */
	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	protected LinearLayout row;

	public AbsHorizontalListView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new HorizontalScrollView.LayoutParams(HorizontalScrollView.LayoutParams.WRAP_CONTENT,
				HorizontalScrollView.LayoutParams.WRAP_CONTENT));
	}

	/** The drawable drawn between two cells. */
	public void setDividerDrawable(Drawable divider) {
		row.setDividerDrawable(divider);
		row.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
	}
}
