/*
 * Reports the upload outcome with toasts, and closes the current page only when the reply JSON has
 * result equal to "ok".
 */
package com.dalrator.sdk.ui.module.organization;

import android.widget.Toast;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.module.task.UploadTask;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultListener implements UploadTask.Callback {
    final OrganizationEditModule module;

    SubmitResultListener(OrganizationEditModule module){
        this.module = module;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply without a result key shows nothing and leaves the page open; any result
            // value other than "ok" shows the failure toast.
            if (jsonObject.has("result")) {
                if (jsonObject.getString("result").equals("ok")) {
                    Toast.makeText(module.context, "提交成功", Toast.LENGTH_SHORT).show();
                    AppContext.closeCurrentPage();
                    return;
                }
                Toast.makeText(module.context, "提交失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(module.context, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(module.context, "提交失败", Toast.LENGTH_SHORT).show();
    }
}
