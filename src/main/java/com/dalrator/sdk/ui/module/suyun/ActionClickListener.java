/*
 * Handles taps on the order detail's main action button once ClickGuard allows the click. A user
 * who is not logged in is sent to the login screen with returnAfterLogin set. A seller either
 * submits the final step or uploads photos, depending on whether the current state already holds
 * two images. Any other user confirms service.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class ActionClickListener implements View.OnClickListener{
    final OrderDetailModule outer;

    ActionClickListener(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()){
            if (!SessionManager.isLoggedIn()) {
                Intent intent = new Intent();
                LoginUiActivity.returnAfterLogin = true;
                intent.setClass(outer.context, LoginUiActivity.class);
                outer.context.startActivity(intent);
            }else if (OrderDetailModule.isSellerMode()) {
                // The assignee submits the final step once both images are on the server, and uploads them otherwise.
                if (outer.currentState.images != null && outer.currentState.images.size() == 2) {
                    outer.submitFinalStep();
                }else {
                    outer.submitPhotos();
                }
            }else if(OrderDetailModule.order == null
                    || OrderDetailModule.order.serviceStatus != 30){
                outer.confirmService();
            }
        }
    }

}
