package com.dalrator.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * STAND-IN for the Alipay payment of an order (a billing service, not rebuilt here). It shows the
 * order and the amount, and on "支付" answers as the payment service would for an order that was
 * not paid: the listener hears onPayCancelled. Only a test may make it answer paid, with
 * setPaidForTest(true).
 */
public class PayDialog {

    public interface PayListener {
        void onPaySuccess();

        void onPayCancelled();
    }

    private static boolean paid = false;

    private final Activity activity;
    private final String orderNumber;
    private final String name;
    private final boolean confirm;
    private PayListener listener;

    /**
     * @param confirm true: the user confirms the payment in a dialog first; false: it starts at once
     */
    public PayDialog(Activity activity, String orderNumber, String name, boolean confirm) {
        this.activity = activity;
        this.orderNumber = orderNumber;
        this.name = name;
        this.confirm = confirm;
    }

    /** For tests only: the answer the stand-in gives (false = unpaid, the default). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public void setPayListener(PayListener listener) {
        this.listener = listener;
    }

    /** Pays the amount (yuan) for the order. */
    public void pay(final double amount) {
        if (!confirm) {
            finish();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("支付宝支付")
                .setMessage(name + "\n订单号: " + orderNumber + "\n金额: ¥" + amount)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null)
                            listener.onPayCancelled();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void finish() {
        if (paid) {
            if (listener != null)
                listener.onPaySuccess();
        } else {
            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
            if (listener != null)
                listener.onPayCancelled();
        }
    }
}
