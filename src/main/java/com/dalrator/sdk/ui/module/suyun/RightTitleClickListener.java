/*
 * Title-bar button handler that asks OrderAllocationModule to cancel the current order, but only
 * when ClickGuard.canClick() allows the click.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class RightTitleClickListener implements View.OnClickListener {

    final OrderAllocationModule module;

    RightTitleClickListener(OrderAllocationModule orderAllocationModule) {
        module = orderAllocationModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            module.cancelOrder();
        }
    }

}
