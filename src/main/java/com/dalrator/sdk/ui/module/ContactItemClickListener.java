/*
 * When ClickGuard allows the click, opens a module for the owner's currentItem using its item id,
 * parent id and spot layout, with two empty strings passed between.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ContactItemClickListener implements View.OnClickListener {
    final ContactModule owner;

    ContactItemClickListener(ContactModule module) {
        owner = module;
    }

    public void onClick(View listItem) {
        if (ClickGuard.canClick()) {
            owner.openModule(owner.currentItem.getItemId(),
                    owner.currentItem.getParentId(), "", "",
                    owner.currentItem.getSpotLayout());
        }
    }
}
