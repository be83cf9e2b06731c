/*
 * Toggles the gallery's current photo as a favourite, sending a logged-out user to the login
 * screen first. It reads and writes the module's favorited and favoriteBusy flags; favoriteBusy
 * blocks further toggles until the module clears it in refreshFavorite.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class FavoriteClickListener implements View.OnClickListener {
    final PhotoGalleryModule module;

    FavoriteClickListener(PhotoGalleryModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            //检查是否登录
            if (!SessionManager.isLoggedIn()) {
                Intent intent = new Intent();
                // The flag asks LoginUiActivity to return here after login; this tap itself is
                // dropped.
                LoginUiActivity.returnAfterLogin = true;
                intent.setClass(module.context, LoginUiActivity.class);
                module.context.startActivity(intent);
                return;
            }
            // The current item is resolved again from currentIndex so the toggle applies to the
            // page shown.
            module.loadCurrentItem();
            if (!module.favoriteBusy) {
                module.favoriteBusy = true;
                // Removal sets favorited to false at once, while an add leaves the flag to be
                // updated by refreshFavorite.
                if (module.favorited) {
                    FavoriteManager.removeFavorite(FavoriteManager.findFavorite(module.currentItem.getItemId()), module.context, module, "picture");
                    module.favorited = false;
                } else {
                    FavoriteManager.addFavorite(module.currentItem, module.context, 100000012, module, "picture");
                }
            }
        }
    }
}
