/*
 * Turns the result of an upload task started from FreightOrderStep1 into a dialog on that module.
 * A JSON reply with err 0 shows a success message, and confirming it opens another item through
 * UploadSuccessDialogListener. A non-zero err, a parse error or a transport failure all show the
 * same failure message, which advises uploading high-resolution images on a good network such as
 * wifi.
 */
package com.dalrator.sdk.ui.module.audit;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.view.AyDialog;

class UploadResultListener implements UploadTask.Callback {
    final FreightOrderStep1 module;

    UploadResultListener(FreightOrderStep1 module) {
        this.module = module;
    }

    @Override
    public void onSuccess(String result) {
        // A fresh dialog is stored in the module's progressDialog field on each result, so the
        // field always refers to the dialog created last.
        module.progressDialog = new AyDialog(module.context);

        try {
            JSONObject json = new JSONObject(result);
            // A response without "err" shows no dialog. Unparseable JSON shows the failure dialog.
            if (json.has("err")) {
                int err = json.getInt("err");
                if (err == 0) {
                    module.progressDialog.show("温馨提示", "上传成功");
                    module.progressDialog.setListener(new UploadSuccessDialogListener(this));
                } else {
                    module.progressDialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            module.progressDialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
        }
    }

    @Override
    public void onFailure() {
        module.progressDialog = new AyDialog(module.context);
        module.progressDialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
    }
}
