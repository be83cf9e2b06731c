/*
 * A long press on a route row asks for confirmation and hands the row index to
 * DeleteConfirmCallback, which does the removal.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.system.DialogHelper;

class AddressLongClickListener implements AdapterView.OnItemLongClickListener {

    final RouteEditModule module;

    AddressLongClickListener(RouteEditModule routeEditModule) {
        module = routeEditModule;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int index, long id) {
        // Deleting is only offered while the route has more than two addresses
        if (module.addresses.size() != 2) {
            DialogHelper.showConfirm("", "", module.context,
                    new DeleteConfirmCallback(this, index));
        }
        // Returning true consumes the long press, so the tap is not also delivered as an item
        // click.
        return true;
    }

}
