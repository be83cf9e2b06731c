package com.dalrator.sdk.pay;

/**
 * The contact an order is delivered to.
 */
public class ContactInfo {
    public String name;
    public String phone;
    public String address;
}
