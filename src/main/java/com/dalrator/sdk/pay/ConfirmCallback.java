package com.dalrator.sdk.pay;

/**
 * Told by ControlNumberButton when the user changed the number (onConfirm) or asked for more than
 * the maximum (onCancel).
 */
public interface ConfirmCallback {

    void onConfirm();

    void onCancel();
}
