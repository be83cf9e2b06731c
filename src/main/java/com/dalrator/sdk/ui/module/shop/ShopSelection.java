package com.dalrator.sdk.ui.module.shop;

/**
 * The merchant whose shop page is opened next (set by the nearby merchants list).
 */
public class ShopSelection {
	public static String merchantId;
}
