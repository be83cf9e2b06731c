/*
 * Maps a tap on a row of the owner's listView to the matching MenuItem in items and calls its
 * open(), ignoring taps that ClickGuard refuses.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class UserInfoItemClickListener2 implements AdapterView.OnItemClickListener {
    final UserInfoModule4 owner;

    UserInfoItemClickListener2(UserInfoModule4 m) {
        owner = m;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (!ClickGuard.canClick()) {
            return;
        }
        // Header rows come first in list positions, so subtracting their count gives the index
        // into items; with one header, position 2 becomes index 1.
        int pos = position - owner.listView.getHeaderViewsCount();
        MenuItem item = (MenuItem) owner.items.get(pos);
        item.open();
    }
}
