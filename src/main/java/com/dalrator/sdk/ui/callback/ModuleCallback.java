package com.dalrator.sdk.ui.callback;

/**
 * A page that follows the title of what it shows.
 */
public interface ModuleCallback {
    void onTitleChanged(String title);
}
