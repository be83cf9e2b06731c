/*
 * Lists the cart's lines with a quantity stepper on each, shows the total, and on checkout turns
 * the cart into the order before opening the order page. CartAdapter reads CartManager's cart
 * items directly, so refresh only has to notify the adapter and recompute the total. A quantity
 * change writes the new count to the item, saves it through CartManager and calls refresh, which
 * redraws every row and the total. initModule must run before refresh, since refresh uses the
 * views it builds.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * The shopping cart (page type 100000033): its lines with their quantities, the total, and
 * "结算", which makes the cart the order and opens the order page (100000034).
 */
public class PayModule extends SpotliveModule {

    private ListView cartList;
    private CartAdapter adapter;
    private TextView totalText;

    public PayModule(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent event) {
        super.initModule(event);
        setTitle("购物车");
        cartList = new ListView(context);
        adapter = new CartAdapter();
        cartList.setAdapter(adapter);
        contentLayout.addView(cartList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        totalText = new TextView(context);
        totalText.setPadding(16, 16, 16, 16);
        // Width 0 with weight 1 lets the total take the part of the row that the checkout button
        // does not use.
        bottom.addView(totalText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button checkout = new Button(context);
        checkout.setText("结算");
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });
        bottom.addView(checkout);
        contentLayout.addView(bottom, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    @Override
    public void onModuleResume() {
        super.onModuleResume();
        // adapter is only set in initModule, so a resume before the page is built does not reach
        // refresh, which uses adapter and totalText.
        if (adapter != null)
            refresh();
    }

    /** Shows the cart again: its lines, the total, or the empty text. */
    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
        totalText.setText("合计: ¥" + CartManager.instance.getTotalMoney(CartManager.instance.getCartItems()));
        // The total is set first, from the same cart items, and an empty cart then shows the empty
        // text in place of the list.
        if (CartManager.instance.getCartItems().size() == 0) {
            setEmptyText("购物车是空的");
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    final void checkout() {
        if (CartManager.instance.getCartItems().size() == 0) {
            Toast.makeText(context, "购物车是空的", Toast.LENGTH_SHORT).show();
            return;
        }
        // The order items become the current cart lines before the order page opens; an empty cart
        // has already returned above with a toast and opens nothing.
        CartManager.instance.setOrderItems(CartManager.instance.getCartItems());
        openModule(null, null, "100000034", "", null);
    }

    class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CartManager.instance.getCartItems().size();
        }

        @Override
        public Object getItem(int position) {
            return CartManager.instance.getCartItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is built on every call, so each row's listener captures that row's own
            // item and stepper.
            final CartItem item = (CartItem) getItem(position);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(16, 16, 16, 16);
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setText(item.getName() + " " + CartManager.instance.getAttributesText(item)
                    + "\n¥" + item.getUnitPrice());
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            final ControlNumberButton number = new ControlNumberButton(context);
            // A stock of 0 or less leaves the stepper with no practical upper limit
            // (Integer.MAX_VALUE), while a stock of 5 caps it at 5.
            number.setMaxNumber(item.getStock() > 0 ? item.getStock() : Integer.MAX_VALUE);
            number.setNumber(item.getQuantity());
            number.setOnNumberChangeListener(new NumberChangeListener() {
                @Override
                public void onNumberChanged() {
                    // The stepper's number is copied into the item and saved before refresh, so
                    // the rebuilt rows and the total are computed from the saved count.
                    item.setQuantity(number.getNumber());
                    CartManager.instance.saveCartItem(item);
                    refresh();
                }

                @Override
                public void onNumberUnchanged() {
                    // Shown for every tap the stepper could not apply.
                    Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                }
            });
            row.addView(number);
            return row;
        }
    }
}
