/*
 * Turns an upload result into a tip dialog on the waybill page. An err of 0 gives a dialog that
 * cannot be cancelled and has no cancel button, and its confirm moves on to
 * ShipmentConfirmListener. Any other err, or an upload failure, shows a plain dialog.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ShipmentLoadCallback implements UploadTask.Callback {
    final WaybillDetailModule page;
    ShipmentLoadCallback(WaybillDetailModule page){this.page=page;}

    @Override
    public void onSuccess(String result) {
        page.tipDialog = new AyDialog(page.context);
        try {
            JSONObject json = new JSONObject(result);
            // A reply without err, or one that is not valid JSON, shows no dialog, though
            // tipDialog has already been replaced.
            if (json.has("err")) {
                int err = json.getInt("err");
                if (err == 0) {
                    page.tipDialog.show("", "");
                    page.tipDialog.setNonCancelable();
                    page.tipDialog.hideCancel();
                    page.tipDialog.setListener(new ShipmentConfirmListener(this));
                } else {
                    page.tipDialog.show("", "");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure() {
        page.tipDialog = new AyDialog(page.context);
        page.tipDialog.show("","");
    }
}
