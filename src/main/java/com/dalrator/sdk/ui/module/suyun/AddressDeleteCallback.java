/*
 * Confirmation callback for deleting one address row. On confirm it removes the row at the
 * position captured at long-press time from the page's list, then hands the list back to the
 * adapter and redraws it.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.view.AyDialog;

class AddressDeleteCallback implements AyDialog.DialogConfirmListener {
    final AddressItemLongClickListener owner;
    private final int position;

    AddressDeleteCallback(AddressItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        owner.page.addresses.remove(position);
        owner.page.addressAdapter.setAddresses(owner.page.addresses);
        owner.page.addressAdapter.notifyDataSetChanged();
    }
}
