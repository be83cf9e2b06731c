package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

import com.dalrator.sdk.ui.view.tagview.TagItem;
import com.dalrator.sdk.ui.view.tagview.TagListView;

import java.util.List;

/**
 * A tapped attribute value: it becomes the attribute's selected value, and the item of the
 * selected values is looked up again.
 */
class TagClickListener implements TagListView.OnTagClickListener {
	final ShopDetailModule module;
	private final String attrName;
	private final List tagItems;

	TagClickListener(ShopDetailModule module, String attrName, List tagItems, TagListView listView) {
		this.module = module;
		this.attrName = attrName;
		this.tagItems = tagItems;
	}

	@Override
	public void onTagClick(int position, View view, TagItem tag) {
		// The list view checks the tapped tag and unchecks the others itself.
		module.attrNameMap.put(attrName, ((TagItem) tagItems.get(position)).getTitle());
		module.selectedAttrs.put(attrName, position);
		module.updateSelectedItem();
	}
}
