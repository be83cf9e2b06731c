/*
 * Handles taps on the wallet's withdraw button. Once ClickGuard allows the click, it asks
 * AppEngine to open item 100000084 with the shared preferences and the owning module's context.
 */
package com.dalrator.sdk.ui.module.wallet;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;

class WalletButtonClickListener implements View.OnClickListener {

    final WalletModule module;

    WalletButtonClickListener(WalletModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.canClick()) {
            return;
        }
        AppEngine.openItem(null, null, 100000084, "", null, AppConfig2.prefs, module.context);
    }
}
