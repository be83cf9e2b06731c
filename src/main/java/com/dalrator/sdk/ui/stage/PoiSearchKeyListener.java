package com.dalrator.sdk.ui.stage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.amap.api.services.poisearch.PoiSearch;

/**
 * Searches the points of interest in the default city for the text as it is typed. A blank text
 * starts no search.
 */
class PoiSearchKeyListener implements TextWatcher {
	final PoiSearchActivity activity;

	PoiSearchKeyListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		if (keyword.length() == 0) {
			return;
		}
		activity.searchingNotify.setVisibility(View.VISIBLE);
		PoiSearch.Query query = new PoiSearch.Query(keyword, "", PoiSearchActivity.defaultCity);
		activity.poiSearch = new PoiSearch(activity, query);
		activity.poiSearch.setOnPoiSearchListener(activity.poiSearchListener);
		activity.poiSearch.searchPOIAsyn();
	}
}
