/*
 * Handles the server reply to a cancel-order request. Only a reply whose err field is 0 flags the
 * order list for refresh, closes the current page and logs the reply. Any other err, a reply
 * without err, unparsable JSON and a network failure all leave the page as it is.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.json.JSONObject;

class CancelOrderCallback2 implements HttpTask.LoadCallback{
    final OrderDetailModule outer;

    CancelOrderCallback2(OrderDetailModule outer){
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
                    AppContext.closeCurrentPage();
                    Logger.log("取消订单", result);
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
