/*
 * Handles the submit tap on the Alipay form. ClickGuard is checked first, so a refused tap shows
 * no dialog. Only when validateInput also passes is the account saved and the page closed.
 */
package com.dalrator.sdk.ui.module.wallet;

import android.view.View;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.tools.ClickGuard;

class AlipaySubmitListener
implements View.OnClickListener {
    final AlipayWithdrawModule module;

    AlipaySubmitListener(AlipayWithdrawModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick() && this.module.validateInput()) {
            this.module.saveAccount();
            AppContext.closeCurrentPage();
        }
    }
}
