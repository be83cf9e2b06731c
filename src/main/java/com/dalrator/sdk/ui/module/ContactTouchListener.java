/*
 * Touch listener that calls the owner's onTouchReleased when a touch ends with ACTION_UP and
 * returns false, so the view still processes the event.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

class ContactTouchListener implements View.OnTouchListener {
    final ContactModule owner;

    ContactTouchListener(ContactModule module) {
        owner = module;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP) {
            owner.onTouchReleased();
        }
        return false;
    }
}
