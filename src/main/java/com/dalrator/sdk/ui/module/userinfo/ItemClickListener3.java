/*
 * Opens the menu entry behind a tapped list row, guarded by the click guard.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class ItemClickListener3 implements AdapterView.OnItemClickListener {
	final UserInfoModule3 owner;

	ItemClickListener3(UserInfoModule3 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ClickGuard.canClick()) {
			// Row positions include the list's header views, so subtracting their count gives the
			// index into owner.items; with one header, position 3 opens items.get(2).
			int index = position - owner.listView.getHeaderViewsCount();
			((MenuItem) owner.items.get(index)).open();
		}
	}
}
