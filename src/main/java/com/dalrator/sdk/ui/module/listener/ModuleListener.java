package com.dalrator.sdk.ui.module.listener;

/**
 * A page that shows whether its item is a favourite; told to redraw that state after a change.
 */
public interface ModuleListener {
    void refreshFavorite();
}
