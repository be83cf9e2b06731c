/*
 * Toggles the post option on the order page. Each tap flips postChecked and swaps the post
 * layout's border between the red and gray drawables, and submitOrder later copies the flag into
 * setNeedsTransport.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIds;

class PostToggleListener implements View.OnClickListener {
    final SuyunOrderModule page;

    PostToggleListener(SuyunOrderModule suyunOrderModule) {
        this.page = suyunOrderModule;
    }

    @Override
    public void onClick(View view) {
        // An unchecked state turns red and checked; the early return keeps the gray branch below
        // from undoing that.
        if (!this.page.postChecked) {
            this.page.postLayout.setBackgroundResource(ResourceIds.getId("R.drawable.bg_white_bian_red"));
            this.page.postChecked = true;
            return;
        }
        this.page.postLayout.setBackgroundResource(ResourceIds.getId("R.drawable.bg_white_bian_gray"));
        this.page.postChecked = false;
    }
}
