/*
 * Opens the time selection screen for a result under CHOOSE_TIME when ClickGuard allows the click.
 * It first sets the form's stage to 3, alongside 1 for address rows and 2 for common routes.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.suyun.ChoosTimeActivity;

class TimeChooseClickListener implements View.OnClickListener {
    final FreightOrderStep1 parent;
    TimeChooseClickListener(FreightOrderStep1 parent){this.parent=parent;}
    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            parent.stage = 3;
            Intent intent = new Intent();
            intent.setClass(parent.context, ChoosTimeActivity.class);
            ((FragmentActivity)parent.context).startActivityForResult(intent, RequestCodes.CHOOSE_TIME);
        }
    }
}
