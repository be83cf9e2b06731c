package com.dalrator.sdk.ui.module.organization;

/**
 * How the account page was reached from the user centre: set by the user-centre listeners just
 * before they open it.
 */
public class AccountSettings {

    public static boolean loginMode = false;
    public static boolean forceRefresh = false;
    public static boolean fromAvatar = false;

    public static void setLoginMode(boolean loginMode) {
        AccountSettings.loginMode = loginMode;
    }

    public static void setForceRefresh(boolean forceRefresh) {
        AccountSettings.forceRefresh = forceRefresh;
    }

    public static void setFromAvatar(boolean fromAvatar) {
        AccountSettings.fromAvatar = fromAvatar;
    }
}
