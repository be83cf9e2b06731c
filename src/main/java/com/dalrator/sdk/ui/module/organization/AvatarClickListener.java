/*
 * Opens the DalratorCamera screen when the avatar is tapped, starting it for a result with
 * RequestCodes.TAKE_PHOTO from the app's current activity.
 */
package com.dalrator.sdk.ui.module.organization;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class AvatarClickListener implements View.OnClickListener {
    final OrganizationEditModule module;

    AvatarClickListener(OrganizationEditModule module){
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored unless ClickGuard.canClick() allows them; the current activity must be
        // a UIViewAcitivity, since it is cast before startActivityForResult.
        if (ClickGuard.canClick()) {
            Intent intent = new Intent();
            intent.setClass((Context) AppContext.getCurrentActivity().get(), DalratorCamera.class);
            ((UIViewAcitivity) AppContext.getCurrentActivity().get()).startActivityForResult(intent, RequestCodes.TAKE_PHOTO);
        }
    }
}
