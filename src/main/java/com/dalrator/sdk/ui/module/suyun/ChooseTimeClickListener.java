/*
 * Opens the time-picker screen for a result when the time row is tapped, but only after ClickGuard
 * allows the click.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;

class ChooseTimeClickListener implements View.OnClickListener {
    final SuyunOrderModule page;

    ChooseTimeClickListener(SuyunOrderModule suyunOrderModule) {
        this.page = suyunOrderModule;
    }

    @Override
    public void onClick(View view) {
        // The tap is ignored when ClickGuard.canClick returns false.
        if (ClickGuard.canClick()) {
            // state 3 makes SuyunOrderModule.onResult show the returned string in the time text
            // and mark the time as chosen.
            this.page.state = 3;
            Intent intent = new Intent();
            intent.setClass(this.page.context, ChoosTimeActivity.class);
            ((FragmentActivity) this.page.context).startActivityForResult(intent, RequestCodes.CHOOSE_TIME);
        }
    }
}
