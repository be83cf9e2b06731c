/*
 * Switches category on a tab tap; ShopModule sets each tab's view id to its index in the category
 * list.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIds;

class CategoryTabClickListener implements android.view.View.OnClickListener {
    final private ShopModule owner;

    CategoryTabClickListener(ShopModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Highlighting and scrolling happen only on a change, but the fragment is rebuilt and
        // replaced even when the current tab is tapped again.
        if (owner.selectedIndex != id) {
            owner.highlightTab(id);
            owner.scrollToTab(id);
        }
        owner.selectedIndex = id;
        owner.currentFragment = owner.createCategoryFragment(owner.selectedIndex);
        if (owner.currentFragment != null) {
            owner.fragmentManager
                    .beginTransaction()
                    .replace(ResourceIds.getId("R.id.jdshop_fl_container"), owner.currentFragment)
                    .commit();
        }
    }
}
