/*
 * Tracks whether a finger is down on HoodModule's scroll view. ACTION_DOWN sets touchHeld and
 * ACTION_UP clears it, so showNextItem pauses during a touch.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.MotionEvent;
import android.view.View;

class HoodTouchListener implements View.OnTouchListener {
    final HoodModule module;

    HoodTouchListener(HoodModule module) {
        this.module = module;
    }

    @Override
    public boolean onTouch(View pView, MotionEvent motionEvent) {
        // Other actions leave touchHeld unchanged.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                module.touchHeld = false;
                break;
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                module.touchHeld = true;
                break;
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls normally.
        return false;
    }
}
