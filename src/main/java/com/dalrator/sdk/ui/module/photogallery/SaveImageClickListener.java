/*
 * Saves the photo on view into the module's savePath, after resolving currentItem again from
 * currentIndex, when ClickGuard allows the click.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SaveImageClickListener implements View.OnClickListener {
    final PhotoGalleryModule module;

    SaveImageClickListener(PhotoGalleryModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            module.loadCurrentItem();
            module.saveImage(module.savePath, module.currentItem);
        }
    }
}
