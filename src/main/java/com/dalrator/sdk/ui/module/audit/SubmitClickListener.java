/*
 * Submits the order form only when ClickGuard allows the click and validateInput passes; a click
 * that ClickGuard rejects skips validation entirely.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SubmitClickListener implements View.OnClickListener {
    final FreightOrderStep1 parent;
    SubmitClickListener(FreightOrderStep1 parent){this.parent=parent;}
    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick() && parent.validateInput()) {
            parent.submitOrder();
        }
    }
}
