/*
 * Handles a tap on an order step's photo. When the module says the step needs a photo, only seller
 * mode acts: it records the step and photo type 2 on the module and starts DalratorCamera with
 * TAKE_PHOTO. Otherwise the step's stored media, if any, is opened at full size.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.suyun.order.MediaInfo;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class PhotoClickListener
      implements View.OnClickListener {
    final OrderDetailModule.ProcessAdapter adapter;
    private final OrderStep item;

    PhotoClickListener(OrderDetailModule.ProcessAdapter adapter, OrderStep item) {
      this.adapter = adapter;
      this.item = item;
    }

    public void onClick(View v) {
      // Outside seller mode a step that needs a photo ignores the tap.
      if (adapter.module.needsPhoto(item)) {
        if (OrderDetailModule.isSellerMode()) {
          adapter.module.pendingPhotoType = 2;
          adapter.module.currentStep = item;
          Intent i = new Intent();
          i.setClass(adapter.module.context, 
            DalratorCamera.class);
          ((FragmentActivity)adapter.module.context).startActivityForResult(i, RequestCodes.TAKE_PHOTO);
        }
      } else {
        MediaInfo info = adapter.module.findStepPhoto(item.step);
        // No stored media for the step means the tap does nothing.
        if (info != null)
          adapter.module.openBigPicture(info);
      }
    }
  }
