/*
 * Dials the current state's related user through AppConfig.callPhone. Nothing happens without a
 * current state or when the number is null or empty.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.config.AppConfig;

class UrlClickListener implements View.OnClickListener{
    final OrderDetailModule outer;

    UrlClickListener(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.currentState != null) {
            // relatedUser must be non-null, or this line throws NullPointerException.
            String phoneNumber = outer.currentState.relatedUser.phone;
            if (phoneNumber != null && !phoneNumber.equals("")) {
                AppConfig.callPhone(phoneNumber, outer.context);
            }
        }
    }

}
