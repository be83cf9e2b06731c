/*
 * Closes the chooser of ChoosTimeActivity depending on which view was clicked. Clicks that
 * ClickGuard blocks are dropped before the id is read. Each resource id is looked up by name
 * through ResourceIds on every click.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.ClickGuard;

class ChooseTimeClickListener2 implements View.OnClickListener{
    final ChoosTimeActivity outer;

    ChooseTimeClickListener2(ChoosTimeActivity outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            int id = v.getId();
            // a click outside the pickers and buttons closes the chooser
            if (id != ResourceIds.getId("R.id.choose_time_cancel")
                    && id != ResourceIds.getId("R.id.choose_time_ok")
                    && id != ResourceIds.getId("R.id.choose_time_day")
                    && id != ResourceIds.getId("R.id.choose_time_hour")
                    && id != ResourceIds.getId("R.id.choose_time_mins")) {
                outer.closeChooser();
            }
        }
    }

}
