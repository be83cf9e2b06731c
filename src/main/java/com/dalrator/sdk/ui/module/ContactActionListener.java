/*
 * Click handler that runs the owning contact module's search, toggles its search panel and then
 * hides the soft keyboard.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.AppEngine;

class ContactActionListener implements View.OnClickListener {
    final ContactModule owner;

    ContactActionListener(ContactModule module) {
        owner = module;
    }

    public void onClick(View v) {
        owner.performSearch();
        owner.toggleSearchPanel();
        AppEngine.hideKeyboard(owner.context);
    }
}
