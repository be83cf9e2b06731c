/*
 * Maps a tap on a menu list row to the matching MenuItem and calls its open(), ignoring taps that
 * ClickGuard.canClick() refuses.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class DriverItemClickListener implements AdapterView.OnItemClickListener {
    final DriverUserInfoModule owner;

    DriverItemClickListener(DriverUserInfoModule m) {
        owner = m;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (!ClickGuard.canClick()) {
            return;
        }
        // List positions count header views first, so subtracting them turns a list position into
        // an index in menuItems; with one header, position 3 becomes index 2.
        int pos = position - owner.menuList.getHeaderViewsCount();
        MenuItem item = (MenuItem) owner.menuItems.get(pos);
        item.open();
    }
}
