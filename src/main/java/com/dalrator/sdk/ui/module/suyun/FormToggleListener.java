/*
 * Toggles the form option on the order page. Each tap flips formChecked and swaps the form text's
 * border between the red and gray drawables, and submitOrder later copies the flag into
 * setNeedsReceipt.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIds;

class FormToggleListener implements View.OnClickListener {
    final SuyunOrderModule page;

    FormToggleListener(SuyunOrderModule suyunOrderModule) {
        this.page = suyunOrderModule;
    }

    @Override
    public void onClick(View view) {
        // An unchecked state turns red and checked; the early return keeps the gray branch below
        // from undoing that.
        if (!this.page.formChecked) {
            this.page.formText.setBackgroundResource(ResourceIds.getId("R.drawable.bg_white_bian_red"));
            this.page.formChecked = true;
            return;
        }
        this.page.formText.setBackgroundResource(ResourceIds.getId("R.drawable.bg_white_bian_gray"));
        this.page.formChecked = false;
    }
}
