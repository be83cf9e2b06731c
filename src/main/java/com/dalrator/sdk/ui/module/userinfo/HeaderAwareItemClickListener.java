/*
 * Item-click handler for a SettingsModule list that opens the tapped MenuItem from owner.functions
 * when ClickGuard.canClick() returns true.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class HeaderAwareItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsModule owner;

    HeaderAwareItemClickListener(SettingsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickGuard.canClick()) {
            // List positions include header views, so subtracting the header count aligns them
            // with owner.functions; with one header, position 1 becomes index 0.
            position -= owner.functionList.getHeaderViewsCount();
            ((MenuItem) owner.functions.get(position)).open();
        }
    }
}
