package com.dalrator.sdk.pay;

/**
 * Told by ControlNumberButton when its number changed, or when a tap could not change it (at 0
 * or at the maximum).
 */
public interface NumberChangeListener {

    void onNumberChanged();

    void onNumberUnchanged();
}
