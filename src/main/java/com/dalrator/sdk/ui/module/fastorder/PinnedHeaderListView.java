/*
 * A ListView that draws one extra header view over its rows, outside the normal child list.
 * onMeasure sizes that view, onLayout places it, and updatePinnedHeader asks the adapter for the
 * first visible row's state and moves or fades the view to match. dispatchDraw then paints it
 * last. Nothing happens until both setPinnedHeaderView and an adapter that implements
 * PinnedHeaderAdapter have been given.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps the title of the section in view pinned to its top. The adapter tells, for
 * the first visible row, whether the pinned title is hidden (0), shown (1) or being pushed up by
 * the next section's title (2), and fills the title view for that row.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	/**
	 * Full opacity, the top of the 0–255 range passed to configurePinnedHeader.
	 */
	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter adapter;
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;


	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null)
			setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter without the interface leaves this null, and updatePinnedHeader then returns
		// at once.
		this.adapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is never added as a child, so the list must measure it itself with its
			// own specs; headerWidth and headerHeight feed the layout calls below.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// After every layout the header is placed again for the current first row, so a data
			// change or resize does not leave it stale.
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	/** Places the pinned title for the given first visible row. */
	public void updatePinnedHeader(int position) {
		if (headerView == null || adapter == null)
			return;
		switch (adapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			headerVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(headerView, position, MAX_ALPHA);
			if (headerView.getTop() != 0)
				headerView.layout(0, 0, headerWidth, headerHeight);
			headerVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			// With no rows laid out yet, headerVisible keeps whatever value it had before.
			if (firstView == null)
				break;
			int bottom = firstView.getBottom();
			int y;
			int alpha;
			// The first row's bottom edge has risen into the header's band, so the header is
			// shifted up by the overlap and faded. For example, headerHeight 40 and bottom 30 give
			// y = -10 and alpha = 255 * 30 / 40 = 191, using integer division.
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			adapter.configurePinnedHeader(headerView, position, alpha);
			// Layout runs only when the offset changed, which avoids a layout pass on each scroll
			// step.
			if (headerView.getTop() != y)
				headerView.layout(0, y, headerWidth, headerHeight + y);
			headerVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after super so it sits above the rows; super never draws it because it is not a
		// child.
		if (headerVisible)
			drawChild(canvas, headerView, getDrawingTime());
	}
}
