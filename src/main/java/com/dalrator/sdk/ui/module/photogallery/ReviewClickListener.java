/*
 * Opens the review module for the photo on view, sending a logged-out user to the login screen
 * first and dropping that tap. The current item is resolved again from the module's currentIndex
 * so the id, parent id and layout passed match the page shown.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class ReviewClickListener implements View.OnClickListener {
    final PhotoGalleryModule module;

    ReviewClickListener(PhotoGalleryModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            //检查是否登录
            if (!SessionManager.isLoggedIn()) {
                Intent intent = new Intent();
                LoginUiActivity.returnAfterLogin = true;
                intent.setClass(module.context, LoginUiActivity.class);
                module.context.startActivity(intent);
                return;
            }

            module.loadCurrentItem();
            module.openModule(module.currentItem.getItemId(), module.currentItem.getParentId(), "", "", module.currentItem.getSpotLayout());
        }
    }
}
