/*
 * Handles the reply to a payment notice sent by PayClickListener. When err is 0, it flags the
 * order list for refresh and hides the detail module's title-right button. Other replies, bad JSON
 * and failures change nothing beyond the log.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.json.JSONObject;

class PayNotifyCallback implements HttpTask.LoadCallback{
    final PayClickListener outer;

    PayNotifyCallback(PayClickListener outer){
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        // The raw reply is logged before parsing, so unparsable replies are recorded too.
        Logger.log("付款通知", result);
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("err")) {
                int errcode = jobj.getInt("err");
                if (errcode == 0) {
                    OrderListModule.shouldRefresh = true;
                    outer.outer.titleRightButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorStr) {
    }

}
