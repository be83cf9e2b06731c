/*
 * Handles taps on the first photo slot of the order detail once ClickGuard allows the click. When
 * the current state holds exactly two images, the tap opens image 0 full size. Otherwise, in
 * seller mode only, it sets pendingPhotoType to 0 and starts DalratorCamera for a result with
 * TAKE_PHOTO. UploadPhotoClickListener does the same for slot 1.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.suyun.order.MediaInfo;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class CameraClickListener implements View.OnClickListener{
    final OrderDetailModule outer;

    CameraClickListener(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            if (outer.currentState != null && outer.currentState.images != null
                    && outer.currentState.images.size() == 2){
                MediaInfo info = (MediaInfo) outer.currentState.images.get(0);
                outer.openBigPicture(info);
            }else if (OrderDetailModule.isSellerMode()) {
                outer.pendingPhotoType = 0;
                Intent intent = new Intent();
                intent.setClass(outer.context, DalratorCamera.class);
                ((FragmentActivity)outer.context).startActivityForResult(intent, RequestCodes.TAKE_PHOTO);
            }
        }
    }

}
