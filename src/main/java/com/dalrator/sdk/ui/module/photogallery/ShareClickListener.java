/*
 * Shares the gallery's opening event by its item id and parent id through AppConfig2.shareItem;
 * taps are ignored when ClickGuard refuses or the module has no event.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.tools.ClickGuard;

class ShareClickListener implements View.OnClickListener {
    final PhotoGalleryModule module;

    ShareClickListener(PhotoGalleryModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick() && module.event != null) {
            module.loadCurrentItem();
            AppConfig2.shareItem(module.context, module.event.getItemId() + "", module.event.getParentId() + "");
        }
    }
}
