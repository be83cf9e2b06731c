/*
 * Clears the Alipay account ID and name inputs when ClickGuard allows the tap. The values saved in
 * SharedPrefs change only when the form is next submitted.
 */
package com.dalrator.sdk.ui.module.wallet;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class AlipayChangeAccountListener
implements View.OnClickListener {
    final AlipayWithdrawModule module;

    AlipayChangeAccountListener(AlipayWithdrawModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            this.module.alipayIdInput.setText("");
            this.module.alipayNameInput.setText("");
        }
    }
}
