/*
 * Builds one TextView child per TagItem; a child's index equals its tag's position in the list.
 * The children are laid out left to right, and a new row starts when the next one would pass the
 * right padding. onMeasure and onLayout run the same wrapping walk, so the rows match between the
 * two passes. A tap goes through onTagClicked, which updates the checked flags, repaints with
 * ThemeColors and then tells the listener.
 */
package com.dalrator.sdk.ui.view.tagview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;

/**
 * Tags laid out in rows that wrap. A tap checks the tag (and, with single choice, unchecks the
 * others) and tells the OnTagClickListener.
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(int position, View view, TagItem tagItem);
	}

	private final int spacing;
	private List<TagItem> tags = new ArrayList<TagItem>();
	private boolean singleChoice;
	private OnTagClickListener listener;


	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	/** Shows the tags; with singleChoice a checked tag unchecks the others. */
	@SuppressWarnings("unchecked")
	public void setTags(List tags, boolean singleChoice) {
		// Only the list is copied, not the TagItem objects in it, so checking a tag also changes
		// the caller's items.
		this.tags = new ArrayList<TagItem>(tags);
		this.singleChoice = singleChoice;
		removeAllViews();
		for (int i = 0; i < this.tags.size(); i++) {
			TextView view = new TextView(getContext());
			view.setText(this.tags.get(i).getTitle());
			view.setGravity(Gravity.CENTER);
			view.setPadding(spacing * 2, spacing, spacing * 2, spacing);
			view.setOnClickListener(new TagClickListener(i));
			addView(view);
			// Comes after addView because showState looks up the view by its child index.
			showState(i);
		}
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	void onTagClicked(int position) {
		TagItem tag = tags.get(position);
		// With single choice, any tag can be checked, even one not marked checkable. Tapping the
		// tag that is already checked leaves it checked.
		if (tag.isCheckable() || singleChoice) {
			if (singleChoice) {
				for (int i = 0; i < tags.size(); i++) {
					tags.get(i).setChecked(i == position);
					showState(i);
				}
			} else {
				tag.setChecked(!tag.isChecked());
				showState(position);
			}
		}
		// The listener hears of every tap, including taps that changed no state.
		if (listener != null)
			listener.onTagClick(position, getChildAt(position), tag);
	}

	private void showState(int position) {
		TextView view = (TextView) getChildAt(position);
		boolean checked = tags.get(position).isChecked();
		view.setSelected(checked);
		view.setBackgroundColor(checked ? ThemeColors.primaryColor : ThemeColors.dividerColor);
		view.setTextColor(checked ? ThemeColors.buttonTextColor : ThemeColors.textColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child may take at most the full width and any height it needs.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// A child wraps only when it would cross the right padding and is not already first in
			// its row, so a child wider than the row sits alone. Example: width 300, no padding,
			// spacing 8 and children 120 wide. The first two sit at x 0 and 128; the third would
			// reach 376, so it wraps.
			if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// The height is the last row's top plus that row's height plus the bottom padding. With no
		// children it is just the two vertical paddings.
		setMeasuredDimension(width, y + rowHeight + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}

	class TagClickListener implements View.OnClickListener {
		final int position;

		TagClickListener(int position) {
			this.position = position;
		}

		public void onClick(View view) {
			onTagClicked(position);
		}
	}
}
