package com.dalrator.sdk.engine;

import android.content.Context;

/**
 * Which edition of the app runs. The edition is a setting: the string resource "edition", which
 * the "next_ui" preference key "edition" overrides. It holds one or more edition names separated
 * by commas, for example "audit" or "suyun,multilingual". Each switch below is true when one of
 * the editions it belongs to is named.
 * <ul>
 * <li>audit: the freight marketplace, shipper side (goods, bids, waybills)</li>
 * <li>driver: the freight marketplace, carrier side</li>
 * <li>suyun: the express transport app (routes, fares, orders)</li>
 * <li>multilingual: app secret and id follow the device language</li>
 * <li>car, altcar: the car-service themes; green, alternate: colour skins</li>
 * <li>company, payhome, basicuser, unbranded, whitelabel and the brand names: single switches</li>
 * </ul>
 */
public final class AppVariant {

    private AppVariant() {
    }

    /**
     * The current edition names, read anew on each call so that a changed setting applies.
     */
    public static String getEdition() {
        String edition = "";
        if (AppConfig2.instance != null) {
            Context context = AppConfig2.instance.getAppContext();
            edition = context.getResources().getString(ResourceIds.getId("R.string.edition"));
        }
        if (AppConfig2.prefs != null)
            edition = AppConfig2.prefs.getString("edition", edition);
        return edition;
    }

    /**
     * True when the edition setting names any of the given editions.
     */
    public static boolean is(String... editions) {
        String[] current = getEdition().split(",");
        for (String name : current) {
            for (String edition : editions) {
                if (name.trim().equals(edition))
                    return true;
            }
        }
        return false;
    }

    // ---- freight marketplace ----
    public static boolean isAuditApp() {
        return is("audit");
    }

    public static boolean isLogisticsApp() {
        return is("audit", "driver");
    }

    public static boolean isLogistics() {
        return is("audit", "driver");
    }

    public static boolean isWuliushijie() {
        return is("audit", "driver");
    }

    /** Shipper and carrier editions can switch into each other. */
    public static boolean isAppSwitchEnabled() {
        return is("audit", "driver");
    }

    public static boolean isLoginRequired() {
        return is("audit", "driver");
    }

    /** In the marketplace the driver flag of an order follows the user's role. */
    public static boolean isRoleBasedDriverApp() {
        return is("audit");
    }

    public static boolean isDriverApp() {
        return is("driver");
    }

    public static boolean isTruckApp() {
        return is("driver");
    }

    /** In the carrier edition every order request is sent as a driver's. */
    public static boolean isKeyedDriverApp() {
        return is("driver");
    }

    public static boolean usesFixedMenu() {
        return is("driver");
    }

    public static boolean usesPlainHeader() {
        return is("driver");
    }

    public static boolean usesDefaultIcon() {
        return is("audit", "driver");
    }

    public static boolean isCustomBuild() {
        return is("audit", "driver");
    }

    // ---- express transport ----
    public static boolean isSuyunApp() {
        return is("suyun");
    }

    /** Order screens of the transport app need a logged-in user. */
    public static boolean isReady() {
        return is("suyun");
    }

    public static boolean canCancelOrder() {
        return is("suyun");
    }

    public static boolean isAlternateBuild() {
        return is("suyun");
    }

    // ---- language ----
    public static boolean isMultilingual() {
        return is("multilingual");
    }

    // ---- themes ----
    public static boolean isCarApp() {
        return is("car");
    }

    public static boolean isCarTheme() {
        return is("car");
    }

    public static boolean isCarStyle() {
        return is("car");
    }

    public static boolean isCarServiceTheme() {
        return is("altcar");
    }

    public static boolean isAltCarTheme() {
        return is("altcar");
    }

    public static boolean isCarAltStyle() {
        return is("altcar");
    }

    public static boolean isEditTextStyle() {
        return is("car", "altcar");
    }

    public static boolean isAlternateSkin() {
        return is("alternate");
    }

    public static boolean isAlternateTheme() {
        return is("alternate");
    }

    public static boolean isGreenTheme() {
        return is("green");
    }

    public static boolean isBrandedTheme() {
        return is("branded");
    }

    public static boolean isPartnerTheme() {
        return is("partner");
    }

    public static boolean isCustomTheme() {
        return is("custom");
    }

    public static boolean usesColorIcons() {
        return is("coloricons");
    }

    public static boolean isFullScreen() {
        return is("fullscreen");
    }

    // ---- single switches ----
    public static boolean isCompanyApp() {
        return is("company");
    }

    public static boolean usesPayHome() {
        return is("payhome");
    }

    public static boolean useBasicUserInfo() {
        return is("basicuser");
    }

    public static boolean showsAttributeJson() {
        return is("attributes");
    }

    public static boolean isQuantityEditable() {
        return is("quantity");
    }

    public static boolean isUnbranded() {
        return is("unbranded");
    }

    public static boolean isWhiteLabel() {
        return is("whitelabel");
    }

    public static boolean isClearbrook() {
        return is("clearbrook");
    }

    public static boolean isGoldleaf() {
        return is("goldleaf");
    }

    public static boolean isGreenway() {
        return is("greenway");
    }

    public static boolean isIronwood() {
        return is("ironwood");
    }

    public static boolean isSilverbrook() {
        return is("silverbrook");
    }

    public static boolean isSunvale() {
        return is("sunvale");
    }

    public static boolean isWillowdale() {
        return is("willowdale");
    }
}
