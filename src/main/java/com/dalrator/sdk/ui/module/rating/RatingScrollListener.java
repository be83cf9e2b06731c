/*
 * Requests another page of ratings when scrolling comes to rest with the last row in view.
 * onScroll records whether the end is reached, and onScrollStateChanged acts on that record once
 * the list goes idle.
 */
package com.dalrator.sdk.ui.module.rating;

import android.view.View;
import android.widget.AbsListView;

/**
 * At the end of the list, loads the next page of ratings.
 */
class RatingScrollListener implements AbsListView.OnScrollListener {
	final RatingModule module;
	private boolean atEnd;

	RatingScrollListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The load-more layout is made visible before the page is bumped, so repeated idle events
		// at the end do nothing while it stays shown. An empty ratings list never triggers a
		// request.
		if (scrollState == SCROLL_STATE_IDLE && atEnd
				&& module.loadMoreLayout.getVisibility() != View.VISIBLE
				&& module.ratings.size() > 0) {
			module.loadMoreLayout.setVisibility(View.VISIBLE);
			module.pageIndex++;
			RatingModule.access$4300(module, module.pageIndex);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: firstVisibleItem 10, visibleItemCount 5, totalItemCount 15 gives 15 >= 15, so
		// true. An empty list (total 0) is never at the end.
		atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
