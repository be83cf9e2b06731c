/*
 * Counterpart of PhotoClickListener for the second photo slot. It shows image 1 when the order
 * detail holds exactly two images, and otherwise lets a driver take a photo for a TAKE_PHOTO
 * result.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.suyun.order.MediaInfo;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class PhotoSecondClickListener implements View.OnClickListener {
    final WaybillDetailModule page;
    PhotoSecondClickListener(WaybillDetailModule page){this.page=page;}

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            // Any image count other than two, including one, falls through to the camera branch.
            if (page.orderDetail != null && page.orderDetail.images != null
                    && page.orderDetail.images.size() == 2) {
                    MediaInfo media=(MediaInfo) page.orderDetail.images.get(1);
                page.showBigPicture(media);
            } else if (OrderUtils.isDriver()) {
                // pickIndex 1 distinguishes this slot from the first, which sets 0; both slots
                // share the same request code.
                page.pickIndex = 1;
                Intent intent2 = new Intent();
                intent2.setClass(page.context, DalratorCamera.class);
                ((FragmentActivity)page.context).startActivityForResult(intent2, RequestCodes.TAKE_PHOTO);
            }
        }
    }
}
