package com.dalrator.sdk.ui.module.audit.model;

/**
 * One attribute of an order's attribute set: its id, the key its value is sent under, and its
 * type (LAT, LON, NAME, PHONE, STREET, STREET2 for an address; CARTYPE, MESSAGE, VOLUME, USETIME,
 * GOODSVALUE, MILEAGE for the other information).
 */
public class OrderAttr {
    public long id;
    public String type;
}
