/*
 * Handles the reply to a photo upload whose success leads on to the final step. On err 0 it shows
 * the title-right button and a success dialog with only a confirm button, and the confirm submits
 * the final step through DialogConfirmCallback. Any other err, and a failed upload, show a failure
 * notice. As in UploadCallback, the dialog is created before parsing.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class UploadSuccessCallback implements UploadTask.Callback{
    final OrderDetailModule outer;

    UploadSuccessCallback(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        outer.dialog = new AyDialog(outer.context);
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("err")) {
                int errcode = jobj.getInt("err");
                if (errcode == 0) {
                    outer.titleRightButton.setVisibility(View.VISIBLE);
                    outer.dialog.show("温馨提示", "上传成功");
                    outer.dialog.hideCancel();
                    outer.dialog.setListener(new DialogConfirmCallback(this));
                }else {
                    outer.dialog.show("温馨提示", "上传失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        outer.dialog = new AyDialog(outer.context);
        outer.dialog.show("温馨提示", "上传失败");
    }

}
