/*
 * Click handler for the back control of the address detail screen; it finishes that activity
 * without setting a result here.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SuyunAddressInfoActivity activity;

    BackClickListener(SuyunAddressInfoActivity suyunAddressInfoActivity) {
        activity = suyunAddressInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
