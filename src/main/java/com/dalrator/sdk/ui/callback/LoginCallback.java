package com.dalrator.sdk.ui.callback;

/**
 * Receives the body of a successful login.
 */
public interface LoginCallback {
    void onLoginResult(String result);
}
