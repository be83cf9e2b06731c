/*
 * Handles a tap on a category in the menu. It highlights the tapped entry and jumps the product
 * list to that category's position.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class MenuItemClickListener implements OnItemClickListener {

	final FastOrderModule module;

	MenuItemClickListener(FastOrderModule module) {
		this.module = module;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// position indexes categories directly, because MenuAdapter shows that same list in the
		// same order.
		Item parent = (Item) module.categories.get(position);
		module.menuAdapter.setSelectedIndex(position);
		Long parentId = parent.getItemId();
		// FastOrderAdapter turns the category id into a row position in the product list.
		module.allList.setSelection(module.sortAdapter.indexOfParentId(parentId));
	}

}
