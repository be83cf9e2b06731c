/*
 * Click handler for the personal option: it clears enterprise mode, then redraws the choice icons
 * and swaps the grid's list through updateChoiceState.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

class PersonalClickListener implements View.OnClickListener {

    final HuozhuAuditModule owner;

    PersonalClickListener(HuozhuAuditModule huozhuAuditModule) {
        this.owner = huozhuAuditModule;
    }

    @Override
    public void onClick(View v) {
        //点击则变为个人用户模式
        owner.enterpriseMode = false;
        owner.updateChoiceState(owner.enterpriseMode);
    }
}
