package com.dalrator.sdk.ui.module.wallet;

import android.view.View;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;

class AlipaySwitchListener
implements View.OnClickListener {
    final AlipayWithdrawModule module;

    AlipaySwitchListener(AlipayWithdrawModule module) {
        this.module = module;
    }

    /**
     * Taps that ClickGuard does not allow are ignored. Otherwise it opens module id 100000085 and
     * closes this form.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            AppEngine.openItem(null, null, 100000085, "", null, AppConfig2.prefs, this.module.context);
            AppContext.closeCurrentPage();
        }
    }
}
