/*
 * Handles a label click: it marks the clicked child of labelContainer selected with its underline
 * shown, clears the others, and moves the module's pager to that child's index, from which
 * TabPageListener calls selectTab when the page changes.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIds;

class TabClickListener implements View.OnClickListener {
	final ColumnTabModule module;

	TabClickListener(ColumnTabModule portfolioModule) {
		module = portfolioModule;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < module.labelContainer.getChildCount(); i++) {
			View view = module.labelContainer.getChildAt(i);
			if (view != v) {
				view.setSelected(false);
				view.findViewById(ResourceIds.getId("R.id.lable_line")).setVisibility(
						View.INVISIBLE);
			} else {
				view.setSelected(true);
				view.findViewById(ResourceIds.getId("R.id.lable_line")).setVisibility(
						View.VISIBLE);
				module.viewPager.setCurrentItem(i);
			}
		}
	}
}
