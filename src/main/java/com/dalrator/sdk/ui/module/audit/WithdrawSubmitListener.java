package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.tools.ClickGuard;

/**
 * Submits the withdrawal form as the bank-card form's submit does: checked input keeps the account
 * and closes the page.
 */
class WithdrawSubmitListener implements View.OnClickListener {
    final WithdrawFormModule module;

    WithdrawSubmitListener(WithdrawFormModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick() && module.validateInput()) {
            module.saveAccount();
            AppContext.closeCurrentPage();
        }
    }
}
