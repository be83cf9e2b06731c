/*
 * A row of three views, "-", a number field and "+", keeps a quantity that the buttons change by
 * one. onClick checks the wanted value against 0 and the maximum, then either stores it and calls
 * onNumberChanged and onConfirm, or calls onNumberUnchanged and onCancel. When setEditable(true)
 * is on, getNumber reads and clamps the typed text, so both clicks and typing end in the same
 * number field.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity chooser: "-", the number, "+". The number stays between 0 and the maximum; each
 * change is told to the listener and the callback. When editable, the number can also be typed.
 */
public class ControlNumberButton extends LinearLayout implements View.OnClickListener {

    private TextView minusView, plusView;
    private EditText numberView;
    private int number = 0;
    private int maxNumber = Integer.MAX_VALUE;
    private boolean editable = false;
    private NumberChangeListener numberChangeListener;
    private ConfirmCallback callback;

    public ControlNumberButton(Context context) {
        super(context);
        init(context);
    }

    public ControlNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // newCell adds each view as it builds it, so the minus cell, the number field and the plus
        // cell appear left to right in the order these calls run.
        minusView = newCell(context, "-");
        numberView = new EditText(context);
        numberView.setText("0");
        numberView.setGravity(Gravity.CENTER);
        numberView.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        numberView.setBackgroundColor(Color.TRANSPARENT);
        // The field starts unfocusable, so the number can't be typed until setEditable(true) turns
        // focus back on.
        numberView.setFocusable(false);
        addView(numberView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        plusView = newCell(context, "+");
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
    }

    private TextView newCell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        // The cell is at least 32 density-independent pixels wide, converted to pixels by the
        // screen density.
        view.setMinWidth((int) (32 * context.getResources().getDisplayMetrics().density));
        addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onClick(View v) {
        // With number 3 and maximum 3, "+" wants 4, which is above the maximum, so the number
        // stays 3; "-" at 0 wants -1 and is refused the same way.
        int wanted = v == plusView ? getNumber() + 1 : getNumber() - 1;
        if (wanted < 0 || wanted > maxNumber) {
            if (numberChangeListener != null)
                numberChangeListener.onNumberUnchanged();
            if (callback != null)
                callback.onCancel();
            return;
        }
        // The listener and callback are called only after the new number is stored, so reading
        // getNumber from them gives the new value.
        setNumber(wanted);
        if (numberChangeListener != null)
            numberChangeListener.onNumberChanged();
        if (callback != null)
            callback.onConfirm();
    }

    public int getNumber() {
        if (editable) {
            try {
                // Typed text is clamped: "12" with maximum 5 gives 5, and "-4" gives 0. Empty or
                // non-numeric text keeps the last number, though the field still shows the typed
                // text.
                number = Math.max(0, Math.min(maxNumber, Integer.parseInt(numberView.getText().toString().trim())));
            } catch (NumberFormatException e) {
                // keeps the last number
            }
        }
        return number;
    }

    public void setNumber(int number) {
        // The value is stored and shown as given, with no check against 0 or the maximum; only
        // onClick and getNumber clamp.
        this.number = number;
        numberView.setText(String.valueOf(number));
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /** true: the number can be typed as well. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        numberView.setFocusable(editable);
        numberView.setFocusableInTouchMode(editable);
    }

    public void setOnNumberChangeListener(NumberChangeListener listener) {
        this.numberChangeListener = listener;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }
}
