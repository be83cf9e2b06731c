/*
 * Shows the outcome of a photo upload in a new dialog stored on the detail module, replacing the
 * earlier one. An err of 0 shows a success notice, and any other err shows a failure notice. A
 * failed upload also shows a failure notice.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements UploadTask.Callback{
    final OrderDetailModule outer;

    UploadCallback(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        // The dialog is created before parsing, so outer.dialog is replaced even when a reply
        // without err or with bad JSON leaves it unshown.
        outer.dialog = new AyDialog(outer.context);
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("err")) {
                int errcode = jobj.getInt("err");
                if (errcode == 0) {
                    outer.dialog.show("温馨提示", "上传成功");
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
