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
        // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. Other actions leave touchHeld
        // unchanged.
        switch (motionEvent.getAction()) {
            case 1:
                module.touchHeld = false;
                break;
            default:
                break;
            case 0:
                module.touchHeld = true;
                break;
        }
        // Returns false, so the event still reaches the view's own touch handling.
        return false;
    }
}
