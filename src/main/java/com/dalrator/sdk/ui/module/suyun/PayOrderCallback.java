/*
 * Handles the result of submitting a new order from the confirm page. On success it flags the
 * order list for refresh and copies the order number from the remark JSON into page.orderNote. It
 * then either opens a PayDialog for the fee, when the page pays first, or submits the order
 * straight away. PayResultCallback carries on after payment.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.app.Activity;
import android.widget.Toast;

import com.dalrator.sdk.pay.PayDialog;
import com.dalrator.sdk.ui.module.BigTripListModule;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderCallback implements SubmitTask.SubmitCallback{
    final OrderSubmitListener outer;

    PayOrderCallback(OrderSubmitListener outer){
        this.outer = outer;
    }

    @Override
    public void onSuccess(String remark, double fee) {
        OrderListModule.shouldRefresh = true;
        try {
            JSONObject json = new JSONObject(remark);
            if (json.has("orderNumber")) {
                outer.page.orderNote = json.getString("orderNumber");
            }
            // Without an orderNumber in the reply, the previous orderNote is kept. An empty note
            // ends here with nothing shown.
            if (!outer.page.orderNote.equals("")) {
                if (outer.page.isPayMethodFirst()) {
                    // The dialog's item name is the current order's address with a fixed suffix.
                    // String.valueOf turns a null address into "null".
                    String name = String.valueOf(CarOrderConfirmModule.currentOrder.getAddress()) + "运输";
                    PayDialog dialog = new PayDialog((Activity) outer.page.context,
                            outer.page.orderNote, name, true);
                    dialog.setPayListener(new PayResultCallback(PayOrderCallback.this));
                    dialog.pay(fee);
                } else {
                    outer.page.submitOrder(outer.page.orderNote);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        // The submit listener let go of the trip; giving it back lets the order be sent again.
        BigTripListModule.selectedTrip = outer.page.baseCarSource;
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(outer.page.context, "提交失败", 0).show();
    }

}
