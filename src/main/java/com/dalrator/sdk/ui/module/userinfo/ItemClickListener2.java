/*
 * Opens the MenuItem tapped in UserInfoModule2's list, shifting list positions past the header
 * view onto owner.menuItems indices.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final UserInfoModule2 owner;

    ItemClickListener2(UserInfoModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position -= owner.listView.getHeaderViewsCount();
        // A tap on the header gives index -1, and the exception from get is caught and ignored, so
        // such a tap does nothing.
        try {
            ((MenuItem) owner.menuItems.get(position)).open();
        } catch (Exception e) {
        }
    }
}
