/*
 * Turns the upload task's response into a message dialog. Each call replaces the module's dialog
 * with a new AyDialog. Only a JSON reply whose "err" is 0 counts as success, and confirming that
 * dialog closes the current page through UploadSuccessDialogListener2.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.task.HttpTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements HttpTask.LoadCallback{

    final HuozhuAuditModule owner;

    UploadCallback(HuozhuAuditModule huozhuAuditModule) {
        this.owner = huozhuAuditModule;
    }

    @Override
    public void onSuccess(String result) {
        this.owner.dialog = new AyDialog(this.owner.context);
        try {
            JSONObject jsonObject=new JSONObject(result);
            // Only err == 0 counts as success. A response without "err" shows nothing; one that
            // fails to parse shows the failure text.
            if(jsonObject.has("err")){
                if(jsonObject.getInt("err") == 0){
                    this.owner.dialog.show("温馨提示","上传成功");
                    // The confirm listener is attached only on success. Failure dialogs just show
                    // the hint to retry on a good network.
                    this.owner.dialog.setListener(new UploadSuccessDialogListener2(this));
                }else {
                    this.owner.dialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.dialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
        }
    }

    @Override
    public void onFailure(String message) {
        // The failure message is logged, then the same hint as a parse failure is shown.
        Logger.log("上传图片异常", message);
        this.owner.dialog = new AyDialog(this.owner.context);
        this.owner.dialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
    }
}
