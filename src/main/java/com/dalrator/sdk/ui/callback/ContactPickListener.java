package com.dalrator.sdk.ui.callback;

/**
 * Receives the text a SessionManager request answered with (the user's JSON).
 */
public interface ContactPickListener {
    void onContactPicked(String result);
}
