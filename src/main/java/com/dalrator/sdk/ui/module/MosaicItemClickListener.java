/*
 * Once ClickGuard allows the tap, opens the module for the tapped grid cell: it maps the position
 * to an index in the owner's items and passes that item's id, parent, type, option and layout to
 * openModule.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class MosaicItemClickListener implements AdapterView.OnItemClickListener {
	final MosaicGridModule owner;

	MosaicItemClickListener(MosaicGridModule instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (!ClickGuard.canClick())
			return;
		// the header row occupies the first three positions
		owner.currentItem = (Item) owner.items.get(position - 3);
		owner.openModule(owner.currentItem.getItemId(), owner.currentItem.getParentId(),
				owner.currentItem.getType(), owner.currentItem.getOption1(),
				owner.currentItem.getSpotLayout());
	}
}
