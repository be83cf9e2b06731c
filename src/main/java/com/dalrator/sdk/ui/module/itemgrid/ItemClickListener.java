/*
 * Opens a grid child when its tile is tapped. If ClickGuard allows the click, it passes the
 * child's ids, its type parsed as an int, its option and its layout to AppEngine.openItem, along
 * with the shared prefs and the owning GridModule's context.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ItemClickListener implements View.OnClickListener {

	private final Item item;
	final GridModule.GridAdapter adapter;

	ItemClickListener(final GridModule.GridAdapter adapter, Item item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			AppEngine.openItem(
					item
							.getItemId(), item
							.getParentId(),
					Integer.parseInt(item.getType()),
					item.getOption1(), item.getSpotLayout(), AppConfig2.prefs,
					adapter.getModule().context);
		}
	}
}
