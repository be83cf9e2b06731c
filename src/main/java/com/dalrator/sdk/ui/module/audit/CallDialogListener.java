/*
 * Dials the stored number when the buyer confirms the call dialog, reaching the Context through
 * the click listener's owning module.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ui.view.AyDialog;

class CallDialogListener implements AyDialog.DialogConfirmListener {
        final CallItemClickListener owner;
        private final String phone;

        CallDialogListener(CallItemClickListener call, String s) {
                super();
                owner = call;
                phone = s;
        }

        @Override
        public void onConfirm() {
                AppConfig.callPhone(phone, owner.owner.context);
        }
}
