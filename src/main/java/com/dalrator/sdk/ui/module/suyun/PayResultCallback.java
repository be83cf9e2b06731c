package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.pay.PayDialog;
import com.dalrator.sdk.ui.view.AyDialog;

/**
 * Reacts to the payment dialog. A paid order opens the allocation screen under its order number,
 * and a cancel shows a notice.
 */
class PayResultCallback implements PayDialog.PayListener{
    final PayOrderCallback outer;

    PayResultCallback(PayOrderCallback outer){
        this.outer = outer;
    }

    @Override
    public void onPaySuccess() {
        outer.outer.page.submitOrder(outer.outer.page.orderNote);
    }

    @Override
    public void onPayCancelled() {
        AyDialog dialog = new AyDialog(outer.outer.page.context);
        dialog.show("温馨提示", "取消支付");
    }

}
