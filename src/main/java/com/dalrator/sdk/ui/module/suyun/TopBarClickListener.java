/*
 * Calls showPayPicker on the car order confirm page for each tap, without a ClickGuard check.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class TopBarClickListener implements View.OnClickListener{
    final CarOrderConfirmModule outer;

    TopBarClickListener(CarOrderConfirmModule outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.showPayPicker();
    }

}
