/*
 * Long-press handler for address rows that asks for confirmation before deleting, passing the
 * pressed position to AddressDeleteCallback.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.system.DialogHelper;

class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FreightOrderStep1 parent;

    AddressItemLongClickListener(FreightOrderStep1 parent){this.parent=parent;}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
                                   long id) {
        // No delete dialog is offered when the list holds exactly two entries.
        if (this.parent.addresses.size() != 2) {
            DialogHelper.showConfirm("", "", this.parent.context, new AddressDeleteCallback(this, pos));
        }
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }

}
