/*
 * While a finger is down or moving, asks scrollContainer not to intercept touches, so the touched
 * view keeps the gesture. On ACTION_UP it allows interception again.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

class ContactTouchInterceptListener implements View.OnTouchListener {
    final ContactModule owner;

    ContactTouchInterceptListener(ContactModule module) {
        owner = module;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean bool = false;

        // DOWN and MOVE return false, so the view still handles them; UP and any other action
        // return true and are consumed here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.scrollContainer.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                owner.scrollContainer.requestDisallowInterceptTouchEvent(false);
                bool = true;
                break;
            case MotionEvent.ACTION_MOVE:
                owner.scrollContainer.requestDisallowInterceptTouchEvent(true);
                break;
            default:
                bool = true;
                break;
        }

        return bool;
    }
}
