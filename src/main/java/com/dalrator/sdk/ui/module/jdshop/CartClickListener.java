/*
 * Handles taps on the cart button by asking the shop module to open a module with null and empty
 * arguments, only when ClickGuard.canClick() allows.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class CartClickListener implements android.view.View.OnClickListener {
    final private ShopModule owner;

    CartClickListener(ShopModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            owner.openModule(null, null, "", "", null);
        }
    }
}
