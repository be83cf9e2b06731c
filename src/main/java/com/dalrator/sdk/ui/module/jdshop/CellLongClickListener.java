/*
 * Consumes long presses on a cell; returning true keeps the release from also firing the cell
 * click.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.view.View;

class CellLongClickListener implements View.OnLongClickListener {
    final private ItemAdapter owner;

    CellLongClickListener(ItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
