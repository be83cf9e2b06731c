/*
 * Click handler that appends a blank address row to the owning order page's address list and
 * redraws the list.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class AddButtonListener implements View.OnClickListener {
    final SuyunOrderModule page;

    AddButtonListener(SuyunOrderModule suyunOrderModule) {
        this.page = suyunOrderModule;
    }

    @Override
    public void onClick(View view) {
        this.page.addEmptyAddress();
    }
}
