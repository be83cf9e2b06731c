/*
 * Click handler for the enterprise option: it sets the module to enterprise mode, then redraws the
 * choice icons and swaps the grid's list through updateChoiceState.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

class EnterpriseClickListener implements View.OnClickListener {

    final HuozhuAuditModule owner;

    EnterpriseClickListener(HuozhuAuditModule huozhuAuditModule) {
        this.owner = huozhuAuditModule;
    }

    @Override
    public void onClick(View v) {
        //点击则变为企业用户模式
        owner.enterpriseMode = true;
        owner.updateChoiceState(owner.enterpriseMode);
    }
}
