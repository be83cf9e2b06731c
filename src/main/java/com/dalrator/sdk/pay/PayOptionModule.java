/*
 * Lets the user pick how the order is paid from two radio buttons and writes the choice straight
 * into the static CartManager.payType, with no separate save step. Button ids are index plus one,
 * so payType 0 checks id 1 and checking id 2 stores 1.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * The payment method of the order (page type 100000047): online (Alipay, 0) or cash on delivery
 * (1), kept in CartManager.payType.
 */
public class PayOptionModule extends SpotliveModule {

    private static final String[] METHODS = { "在线支付", "货到付款" };

    public PayOptionModule(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent event) {
        super.initModule(event);
        setTitle("支付方式");
        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < METHODS.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(METHODS[i]);
            group.addView(button);
        }
        // The saved choice is checked before the listener is attached, so building the page does
        // not write payType; only a user's change does.
        group.check(CartManager.payType + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                CartManager.payType = checkedId - 1;
            }
        });
        contentLayout.addView(group, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
