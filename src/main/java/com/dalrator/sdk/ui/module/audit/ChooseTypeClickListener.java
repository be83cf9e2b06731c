/*
 * Click handler that opens the order form's option picker in mode 1 when ClickGuard allows the
 * click.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ChooseTypeClickListener implements View.OnClickListener {
    final FreightOrderStep1 parent;
    ChooseTypeClickListener(FreightOrderStep1 parent){this.parent=parent;}
    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            parent.showOptionPicker(1);
        }
    }
}
