/*
 * Runs the order page's submitOrder when the next button is tapped, ignoring the tap when
 * ClickGuard.canClick returns false.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class NextButtonListener implements View.OnClickListener {
    final SuyunOrderModule page;

    NextButtonListener(SuyunOrderModule suyunOrderModule) {
        this.page = suyunOrderModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            this.page.submitOrder();
        }
    }
}
