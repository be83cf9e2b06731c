/*
 * A write-only bean: its setters store a gift card's name, two SKUs, price text, currency and
 * numeric value, and the class has no getters. Whatever fills it only records what was parsed.
 */
package com.dalrator.sdk.ui.module.giftcard;

/**
 * A gift card the app sells, as the app-info response lists it under appAssets.giftCard.
 */
public class GiftCardItem {

    private String name;
    private String sku;
    private String privateSku;
    private String price;
    private String currency;
    private double value;

    public void setName(String name) {
        this.name = name;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPrivateSku(String privateSku) {
        this.privateSku = privateSku;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
