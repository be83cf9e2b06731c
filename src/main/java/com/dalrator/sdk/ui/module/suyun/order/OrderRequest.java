/*
 * Builds the JSON body for placing an order from addresses, a cart payload, a comment, a payment
 * mode, the selected booth and extra options. Addresses and cart are serialized by
 * Address.toJsonArray and OrderPayload.toJson.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest {
    private List addresses;
    private String comment;
    private int paymentMode;
    private int selectedBooth;
    private OrderPayload cart;
    private JSONObject options;

    public OrderRequest() {
    }

    /**
     * A JSONException is printed and the object built so far is still returned as a string, so
     * later keys can be missing.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("addresses", Address.toJsonArray(addresses));
            object.put("cart", OrderPayload.toJson(cart));
            object.put("comment", comment);
            object.put("paymentMode", paymentMode);
            object.put("selectedBooth", selectedBooth);
            object.put("options", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The list must not be null, because size() is called on it. The place types are written into
     * the Address objects themselves. For three addresses the result is 10, 50 and 60. With two it
     * is 10 and 60, and a single address gets 10 because the first branch is checked first.
     */
    public void setAddresses(List addresses) {
        this.addresses = addresses;
        int length = this.addresses.size();
        // First address, stops in between and last address get distinct place types.
        for (int i = 0; i < length; i++) {
            Address address = (Address) this.addresses.get(i);
            if (i == 0) {
                address.placeType = 10;
            }
            else if (i > 0 && i < length - 1) {
                address.placeType = 50;
            } else {
                address.placeType = 60;
            }
        }
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setSelectedBooth(int selectedBooth) {
        this.selectedBooth = selectedBooth;
    }

    public OrderPayload getCart() {
        return cart;
    }

    public void setCart(OrderPayload cart) {
        this.cart = cart;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }
}
