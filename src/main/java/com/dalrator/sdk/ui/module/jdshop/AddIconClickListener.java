/*
 * Forwards a tap on a cell's add icon to the adapter's addListener, using the holder's layout
 * position read at tap time rather than at bind time.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.view.View;

class AddIconClickListener implements View.OnClickListener {
    final private ItemAdapter owner;
    private final ItemAdapter.ItemViewHolder holder;

    AddIconClickListener(ItemAdapter owner, ItemAdapter.ItemViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        owner.addListener.onAddClick(v, position);
    }
}
