package com.dalrator.sdk.ui.module.callback;

/**
 * The page that dispatched an ActionEvent: it shows its loading state while the event is sent.
 */
public interface ActionCallback {
    void showLoading();
}
