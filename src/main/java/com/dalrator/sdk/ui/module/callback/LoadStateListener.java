package com.dalrator.sdk.ui.module.callback;

/**
 * Told how a list load ended: with rows, with an error or with nothing to show.
 */
public interface LoadStateListener {
    void onLoadSuccess();

    void onLoadError();

    void onLoadEmpty();
}
