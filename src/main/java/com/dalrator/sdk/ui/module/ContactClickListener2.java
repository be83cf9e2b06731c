/*
 * Toggles the owning contact module's search panel on click, ignoring clicks that
 * ClickGuard.canClick() rejects.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ContactClickListener2 implements View.OnClickListener {
    final ContactModule owner;

    ContactClickListener2(ContactModule module) {
        owner = module;
    }

    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            owner.toggleSearchPanel();
        }
    }
}
