/*
 * Opens item 100000057 through AppEngine from the car order confirm page, with the shared
 * preferences and the page's context, once ClickGuard allows the click.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;

class ServiceClickListener implements View.OnClickListener{
    final CarOrderConfirmModule outer;

    ServiceClickListener(CarOrderConfirmModule outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            AppEngine.openItem(null, null, 100000057, "",
                    null, AppConfig2.prefs, outer.context);
        }
    }

}
