/*
 * Same as ChooseTypeClickListener but passes mode 2 to the form's option picker, subject to the
 * same ClickGuard check.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ChooseTypeSecondClickListener implements View.OnClickListener {
    final FreightOrderStep1 parent;
    ChooseTypeSecondClickListener(FreightOrderStep1 parent){this.parent=parent;}
    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            parent.showOptionPicker(2);
        }
    }
}
