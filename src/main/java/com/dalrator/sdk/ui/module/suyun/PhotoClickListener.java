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
      if (OrderDetailModule.needsPhoto(adapter.module, item)) {
        if (OrderDetailModule.isCameraReady()) {
          adapter.module.photoMode = 2;
          adapter.module.pendingStep = item;
          Intent i = new Intent();
          i.setClass(adapter.module.moduleContext, 
            DalratorCamera.class);
          ((FragmentActivity)adapter.module.moduleContext).startActivityForResult(i, RequestCodes.TAKE_PHOTO);
        }
      } else {
        MediaInfo info = OrderDetailModule.findMedia(adapter.module, item.step);
        if (info != null)
          OrderDetailModule.showMedia(adapter.module, info);
      }
    }
  }
