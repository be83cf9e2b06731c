package com.dalrator.sdk.pay;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cart button of the quick-order screen (its cart panel toggle).
 */
public class ShoppingCatBtnFirst extends ShoppingCatButton {

    public ShoppingCatBtnFirst(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
