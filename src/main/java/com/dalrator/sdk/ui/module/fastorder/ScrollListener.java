/*
 * Expands the product adapter while the user drags or flings the list, and collapses it once
 * scrolling stops. Each call is wrapped in its own try/catch, so any exception there, including a
 * null sortAdapter, is printed instead of being thrown.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollListener implements OnScrollListener {
	final FastOrderModule module;

	ScrollListener(FastOrderModule module) {
		this.module = module;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			try {
				module.sortAdapter.setExpanded(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			try {
				module.sortAdapter.setExpanded(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SCROLL_STATE_FLING:
			try {
				module.sortAdapter.setExpanded(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty, because only changes in scroll state matter here.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
