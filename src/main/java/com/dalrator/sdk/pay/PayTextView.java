package com.dalrator.sdk.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the shop and order screens (prices, labels, details).
 */
public class PayTextView extends TextView {

    public PayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
