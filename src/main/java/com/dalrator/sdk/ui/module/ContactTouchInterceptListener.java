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

        switch (event.getAction()) {
            case 0:
                owner.scrollContainer.requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
                owner.scrollContainer.requestDisallowInterceptTouchEvent(false);
                bool = true;
                break;
            case 2:
                owner.scrollContainer.requestDisallowInterceptTouchEvent(true);
                break;
            default:
                bool = true;
                break;
        }

        return bool;
    }
}
