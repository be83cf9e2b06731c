/*
 * Opens the MenuItem that was tapped in the profile list, but only when ClickGuard allows the
 * click.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ProfileModule owner;

	ItemClickListener(ProfileModule owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		if (ClickGuard.canClick()) {
			// List positions include header rows, so with one header, position 3 maps to menuItems
			// index 2.
			int pos = position - owner.listView.getHeaderViewsCount();
			((MenuItem) owner.menuItems.get(pos)).open();
		}
	}
}
