/*
 * Shows the outcome of an audit upload in a new AyDialog stored on the owner's choiceDialog field.
 * When err is 0 it shows a success message, and confirming that dialog closes the page. Any other
 * err, or a transport failure, shows the failure message.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultCallback implements UploadTask.Callback {
    final DriverAuditModule owner;

    UploadResultCallback(DriverAuditModule module) {
        this.owner = module;
    }

    @Override
    public void onSuccess(String response) {
        // A fresh dialog replaces any previous one on each reply.
        owner.choiceDialog = new AyDialog(owner.context);
        try {
            JSONObject jb = new JSONObject(response);
            // A reply without "err" creates the dialog but never shows it. Malformed JSON is only
            // printed.
            if (jb.has("err")) {
                int err = jb.getInt("err");
                if (err == 0) {
                    owner.choiceDialog.show("温馨提示", "上传成功");
                    owner.choiceDialog.setListener(new UploadDialogCallback(this));
                } else {
                    owner.choiceDialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {

        owner.choiceDialog = new AyDialog(owner.context);
        owner.choiceDialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
    }
}
