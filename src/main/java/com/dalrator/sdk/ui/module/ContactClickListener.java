/*
 * Click handler that toggles the owning contact module's search panel, but only when
 * ClickGuard.canClick() allows the click.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ContactClickListener implements View.OnClickListener {
    final ContactModule owner;

    ContactClickListener(ContactModule module) {
        owner = module;
    }

    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            owner.toggleSearchPanel();
        }
    }
}
