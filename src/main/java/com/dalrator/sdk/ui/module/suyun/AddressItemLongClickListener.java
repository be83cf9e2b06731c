/*
 * Long-press handler that asks for confirmation before deleting an address row, passing the
 * pressed position to an AddressDeleteCallback.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.system.DialogHelper;

class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SuyunOrderModule page;

    AddressItemLongClickListener(SuyunOrderModule suyunOrderModule) {
        this.page = suyunOrderModule;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        // No delete dialog is offered while the list holds exactly two rows, the count the page
        // starts with.
        if (this.page.addresses.size() != 2) {
            DialogHelper.showConfirm("", "", this.page.context, new AddressDeleteCallback(this, i));
        }
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }
}
