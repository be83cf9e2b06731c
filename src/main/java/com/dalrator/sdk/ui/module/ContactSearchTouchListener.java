/*
 * Touch listener that passes the search box's current text and the owner's context to
 * AppSettings.handleInput when a touch ends.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.common.AppSettings;

class ContactSearchTouchListener implements View.OnTouchListener {
    final ContactModule owner;

    ContactSearchTouchListener(ContactModule module) {
        owner = module;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The ACTION_DOWN test is implied by the ACTION_UP test, so this runs only on ACTION_UP.
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP) {
            AppSettings.handleInput(
                    owner.searchInput.getText().toString(),
                    owner.context);
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
