package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.system.DialogHelper;

class AddressDeleteCallback implements DialogHelper.ConfirmCallback {
    final AddressItemLongClickListener parent;

    private final int position;

    AddressDeleteCallback(AddressItemLongClickListener parent, int position){
        this.parent=parent;
        this.position=position;
    }

    @Override
    public void onConfirm() {
        parent.parent.addresses.remove(position);
        parent.parent.addressAdapter.setItems(parent.parent.addresses);
        parent.parent.addressAdapter.notifyDataSetChanged();
    }

}
