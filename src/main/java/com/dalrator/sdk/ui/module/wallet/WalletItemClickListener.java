/*
 * Routes taps on the wallet's function list to the open() method of the matching MenuItem, but
 * only after ClickGuard allows the click.
 */
package com.dalrator.sdk.ui.module.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class WalletItemClickListener implements AdapterView.OnItemClickListener {

    final WalletModule module;

    WalletItemClickListener(WalletModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!ClickGuard.canClick()) {
            return;
        }
        // ListView positions count header rows first, so the header count is subtracted to get an
        // index into module.items. For example, with one header, position 1 opens items[0].
        int clickItemIndex = position - module.functionList.getHeaderViewsCount();
        MenuItem menuItem = (MenuItem) module.items.get(clickItemIndex);
        menuItem.open();
    }
}
