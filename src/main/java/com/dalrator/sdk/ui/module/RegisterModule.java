package com.dalrator.sdk.ui.module;

/**
 * The registration an app switch received (RegisterTask fills it from the server's answer before
 * saving it to the settings).
 */
public class RegisterModule {
    public static String appId;
    public static String secretKey;
    public static String modifyTime;
    public static String pushTitle;
    /** The address the registration was asked at; kept as the update address. */
    public static String registerUrl;
    public static String appInfo;
}
