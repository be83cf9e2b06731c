/*
 * Opens the place search screen from the address detail screen; the picked place comes back to
 * that activity under RequestCodes.PICK_ADDRESS.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.stage.PoiSearchActivity;

class PoiSearchClickListener implements View.OnClickListener {

    final SuyunAddressInfoActivity activity;

    PoiSearchClickListener(SuyunAddressInfoActivity suyunAddressInfoActivity) {
        activity = suyunAddressInfoActivity;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first so it does not stay open over the search screen.
        AppEngine.hideKeyboard(activity);
        Intent intent = new Intent();
        intent.setClass(activity, PoiSearchActivity.class);
        activity.startActivityForResult(intent, RequestCodes.PICK_ADDRESS);
    }

}
