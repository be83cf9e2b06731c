/*
 * Draws an icon filling the frame, with a small red badge in its top right corner that shows the
 * sum of quantities over CartManager's cart items. Both constructors build the two child views
 * through init, which also sets the count once. After that, the badge changes only when
 * refreshCount is called.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The shopping cart icon with a red badge that counts the pieces in the cart.
 */
public class ShoppingCatButton extends FrameLayout {

    private ImageView iconView;
    private TextView countView;

    public ShoppingCatButton(Context context) {
        super(context);
        init(context);
    }

    public ShoppingCatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setBackgroundColor(Color.RED);
        countView.setGravity(Gravity.CENTER);
        countView.setTextSize(10);
        addView(countView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        refreshCount();
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    /** Shows the number of pieces in the cart; the badge hides when it is empty. */
    public void refreshCount() {
        int count = 0;
        // Pieces are counted, not lines: lines with quantities 2 and 3 show "5". A total of zero
        // hides the badge with GONE, so it takes no space.
        for (Object o : CartManager.instance.getCartItems()) {
            count += ((CartItem) o).getQuantity();
        }
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
