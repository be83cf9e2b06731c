package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.account.SessionManager;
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
            // A user who is not logged in is sent to login, which is told to return here.
            if (!SessionManager.isLoggedIn()) {
                Intent intent = new Intent();
                LoginUiActivity.returnToCaller = true;
                intent.setClass(outer.context, LoginUiActivity.class);
                outer.context.startActivity(intent);
            }else if (OrderDetailModule.isAssignee()) {
                // The assignee reviews when both images exist and uploads otherwise.
                if (outer.currentState.images != null && outer.currentState.images.size() == 2) {
                    outer.reviewImages();
                }else {
                    outer.uploadImage();
                }
            }else if(OrderDetailModule.currentOrder == null
                    || OrderDetailModule.currentOrder.state != 30){
                outer.startPayFlow();
            }
        }
    }

}
