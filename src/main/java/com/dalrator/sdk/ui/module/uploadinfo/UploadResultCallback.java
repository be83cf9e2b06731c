/*
 * Turns the upload task's result into a dialog on the module, stored in its alertDialog field. A
 * response whose err is 0 shows a success notice, and confirming it closes the current page. Any
 * other err shows a failure notice, and onFailure shows that same failure notice.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultCallback implements UploadTask.Callback {
    final UploadInfoModule outer;

    UploadResultCallback(UploadInfoModule outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String s) {
        outer.alertDialog = new AyDialog(outer.context);
        try {
            JSONObject object = new JSONObject(s);
            // A response with no err key, or one that is not valid JSON, shows no dialog at all;
            // the parse error is only printed.
            if (object.has("err")) {
                int status = object.getInt("err");
                String message = "上传成功";
                if (status == 0) {// 上传成功
                    outer.alertDialog.show("温馨提示", message);
                    outer.alertDialog.setListener(new UploadSuccessCallback(this));
                } else {
                    message = "资料上传失败,高清图片需在良好的网络环境(wifi)上传!";
                    outer.alertDialog.show("温馨提示", message);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure() {
        outer.alertDialog = new AyDialog(outer.context);
        String message = "资料上传失败,高清图片需在良好的网络环境(wifi)上传!";
        outer.alertDialog.show("温馨提示", message);
    }
}
