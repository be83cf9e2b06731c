/*
 * Forwards a click to the owner's submitOrder and keeps no state of its own.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class SubmitOrderClickListener implements View.OnClickListener {
    final DriverUpdateModule owner;

    SubmitOrderClickListener(DriverUpdateModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitOrder();
    }
}
