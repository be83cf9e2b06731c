/*
 * Forwards clicks on the submit layout and its text to OrganizationEditModule.submit, with no
 * click throttling.
 */
package com.dalrator.sdk.ui.module.organization;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final OrganizationEditModule module;

    SubmitClickListener(OrganizationEditModule module){
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.submit();
    }
}
