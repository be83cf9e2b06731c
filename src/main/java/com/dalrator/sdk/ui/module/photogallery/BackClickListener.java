/*
 * Closes the current page through AppContext when the back button is tapped, provided
 * ClickGuard.canClick allows the click.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.view.View;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.tools.ClickGuard;

class BackClickListener implements View.OnClickListener {
    final PhotoGalleryModule module;

    BackClickListener(PhotoGalleryModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            AppContext.closeCurrentPage();
        }
    }
}
