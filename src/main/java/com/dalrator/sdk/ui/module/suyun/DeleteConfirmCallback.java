/*
 * Runs once the user confirms a delete: it removes the address at the stored position from the
 * module's list and refreshes the list adapter.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.view.AyDialog;

class DeleteConfirmCallback implements AyDialog.DialogConfirmListener {

    final AddressLongClickListener owner;
    private final int position;

    DeleteConfirmCallback(AddressLongClickListener longClickListener, int i) {
        owner = longClickListener;
        position = i;
    }

    @Override
    public void onConfirm() {
        owner.module.addresses.remove(position);
        owner.module.addressAdapter.setAddresses(owner.module.addresses);
        owner.module.addressAdapter.notifyDataSetChanged();
    }

}
