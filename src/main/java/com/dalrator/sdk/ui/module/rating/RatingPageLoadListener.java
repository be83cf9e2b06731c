package com.dalrator.sdk.ui.module.rating;

import com.dalrator.sdk.ui.module.task.HttpTask;

import java.util.List;

/**
 * A page of ratings came back: page 1 replaces the list, a later page is added to it; an empty
 * page means there are no more.
 */
class RatingPageLoadListener implements HttpTask.LoadCallback {
	final RatingModule module;

	RatingPageLoadListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onSuccess(String body) {
		List page = RatingItem.parseList(body);
		module.loadMoreLayout.setVisibility(android.view.View.GONE);
		if (module.pageIndex <= 1) {
			module.ratings.clear();
		}
		if (page.size() == 0) {
			// Past the last page: the next scroll asks for this page again.
			if (module.pageIndex > 1)
				module.pageIndex--;
			module.onLoadEmpty();
		} else {
			module.ratings.addAll(page);
			module.onLoadSuccess();
		}
	}

	@Override
	public void onFailure(String message) {
		module.loadMoreLayout.setVisibility(android.view.View.GONE);
		if (module.pageIndex > 1)
			module.pageIndex--;
		module.onLoadError();
	}
}
