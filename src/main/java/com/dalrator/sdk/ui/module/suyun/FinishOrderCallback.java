/*
 * Handles the reply to finishing an order. An err of 0 flags the order list for refresh, re-checks
 * the order status and shows a completion notice. Any other err shows the server's msg text in a
 * notice dialog. A reply without err is ignored, and a failed request shows a submit-failed
 * notice.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.module.task.HttpTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class FinishOrderCallback implements HttpTask.LoadCallback{
    final OrderDetailModule outer;

    FinishOrderCallback(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("err")) {
                int errcode = jobj.getInt("err");
                if (errcode == 0) {
                    OrderListModule.shouldRefresh = true;
                    outer.checkStatus();
                    AyDialog dialog = new AyDialog(outer.context);
                    dialog.show("温馨提示", "订单已完成");
                }else {
                    // getString throws JSONException if msg is absent. The catch below swallows
                    // it, so no dialog appears.
                    String msg = jobj.getString("msg");
                    AyDialog dialog = new AyDialog(outer.context);
                    dialog.show("温馨提示", msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorStr) {
            AyDialog dialog = new AyDialog(outer.context);
            dialog.show("温馨提示", "提交失败");
    }
    
}
