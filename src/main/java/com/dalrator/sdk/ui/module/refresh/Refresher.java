package com.dalrator.sdk.ui.module.refresh;

/**
 * Told to reload once a login succeeded.
 */
public interface Refresher {
    void refresh();
}
