package com.dalrator.sdk.ui.module.wallet;

import android.view.View;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;

class BankCardSwitchListener
        implements View.OnClickListener {
    final BankCardWithdrawModule module;

    BankCardSwitchListener(BankCardWithdrawModule module) {
        this.module = module;
    }

    /**
     * Taps that ClickGuard does not allow are ignored. Otherwise it opens module id 100000084 and
     * closes this form.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            AppEngine.openItem(null, null, 100000084, "", null, AppConfig2.prefs, this.module.context);
            AppContext.closeCurrentPage();
        }
    }
}
