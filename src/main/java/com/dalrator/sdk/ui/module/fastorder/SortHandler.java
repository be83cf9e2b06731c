/*
 * Keeps the menu highlight in step with the product list and refreshes the cart views after the
 * product adapter changes quantities.
 */
package com.dalrator.sdk.ui.module.fastorder;

import com.dalrator.sdk.ui.module.fastorder.FastOrderModule.SortListener;

class SortHandler implements SortListener {

	final FastOrderModule fom;

	SortHandler(FastOrderModule fom) {
		this.fom = fom;
	}

	@Override
	public void onItemSelected(Long itemId) {
		// The category id is turned into a menu position by FastOrderModule.indexOfItem, which
		// gives 0 when there is no match.
		int selectedIndex = fom.indexOfItem(itemId);
		int lastIndex = fom.menuList.getLastVisiblePosition();
		int firstIndex = fom.menuList.getFirstVisiblePosition();

		fom.menuAdapter.setSelectedIndex(selectedIndex);
		// An off-screen selection is scrolled one row past it, toward the direction of travel. For
		// example, with rows 0 to 7 visible and selection 10, the menu scrolls to 11.
		if (selectedIndex > lastIndex) {
			fom.menuList.smoothScrollToPosition(selectedIndex + 1);
		} else if (selectedIndex < firstIndex) {
			fom.menuList.smoothScrollToPosition(selectedIndex - 1);
		}

	}

	@Override
	public void onDataChanged() {
		// Refreshes the badge and the cart list first, then the total, all from the updated
		// CartManager state.
		fom.cartButton.refreshCount();
		fom.catAdapter.notifyDataSetChanged();
		fom.updateTotal();
	}

}
