/*
 * Handles the server reply to the cancel request sent by OrderAllocationModule.cancelOrder,
 * closing the current page only when the JSON reply has err equal to 0.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.json.JSONObject;

class CancelOrderCallback implements HttpTask.LoadCallback {

    final OrderAllocationModule module;

    CancelOrderCallback(OrderAllocationModule orderAllocationModule) {
        module = orderAllocationModule;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject _result = new JSONObject(result);
            // A reply without err, or with any nonzero err, leaves the page open; parse errors are
            // only printed.
            if (!_result.has("err")) {
                return;
            }
            int err = _result.getInt("err");
            if (err != 0) {
                return;
            }
            AppContext.closeCurrentPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String result) {
    }

}
