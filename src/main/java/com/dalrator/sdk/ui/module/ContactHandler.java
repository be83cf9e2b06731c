/*
 * Delivers load results to the contact module: message code 1 calls onLoadFinished, code 2 calls
 * onLoadFailed, and every message is then passed to the base handler.
 */
package com.dalrator.sdk.ui.module;

import android.os.Handler;
import android.os.Message;

class ContactHandler extends Handler {
    final ContactModule owner;

    ContactHandler(ContactModule module) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so the owner
        // callbacks run on that thread.
        super();
        owner = module;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.onLoadFinished();
                break;
            case 2:
                owner.onLoadFailed();
                break;
        }
        super.handleMessage(msg);
    }
}
