package com.dalrator.sdk.pay.alipay;

/**
 * The Alipay account of the app, as the app settings give it (JsonParser fills it).
 */
public class AlipayConfig {
    public static String partnerId = "";
    public static String account = "";
    public static String privateKey = "";
}
