/*
 * Removes the long-pressed address from the order form's list once the user confirms the delete
 * dialog, then redraws the list.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.view.AyDialog;

class AddressDeleteCallback implements AyDialog.DialogConfirmListener {
    final AddressItemLongClickListener parent;

    private final int position;

    AddressDeleteCallback(AddressItemLongClickListener parent, int position){
        this.parent=parent;
        this.position=position;
    }

    @Override
    public void onConfirm() {
        // Uses the index captured at long-press time to pick the entry to remove.
        parent.parent.addresses.remove(position);
        parent.parent.addressAdapter.setAddresses(parent.parent.addresses);
        parent.parent.addressAdapter.notifyDataSetChanged();
    }

}
