/*
 * Consumes long presses on the add icon; returning true also stops the release from firing a
 * click.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.view.View;

class AddIconLongClickListener implements View.OnLongClickListener {
    final private ItemAdapter owner;

    AddIconLongClickListener(ItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
