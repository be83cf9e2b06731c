package com.dalrator.sdk.ui.module.rating;

import android.view.View;
import android.widget.AdapterView;

/**
 * The add cell of the photo grid: picks another photo, three at most.
 */
class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
	final RatingModule module;

	PhotoGridItemClickListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int len = module.selectedPaths.size();
		if (position == len && len < 3) {
			module.showPhotoPicker();
		}
	}
}
