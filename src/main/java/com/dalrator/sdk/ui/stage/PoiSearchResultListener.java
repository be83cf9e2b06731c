package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalrator.sdk.engine.AppEngine;

/**
 * Shows the places found (code 0) in the result list. On an error code the list keeps what it
 * showed.
 */
class PoiSearchResultListener implements PoiSearch.OnPoiSearchListener {
	final PoiSearchActivity activity;

	PoiSearchResultListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		activity.searchingNotify.setVisibility(View.GONE);
		if (rCode == 0 && result != null && result.getPois() != null) {
			activity.results.clear();
			activity.results.addAll(result.getPois());
			activity.adapter.notifyDataSetChanged();
			// The list was sized to its rows when it was empty.
			AppEngine.fixListViewHeight(activity.resultList);
		}
	}
}
