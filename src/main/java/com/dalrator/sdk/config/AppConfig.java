/*
 * Static SDK settings that other classes read and write directly. Server addresses are built by
 * concatenating a base with fixed paths in setServer. The static initialiser points them at a
 * local base first, and initDefaults rebuilds them from the stored "server_url" preference or the
 * resource. initDefaults needs AppConfig2.instance and AppConfig2.prefs to exist already. It also
 * resolves the placeholder drawable ids and the share text.
 */
package com.dalrator.sdk.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dalrator.sdk.common.AppSettings;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Static configuration of the SDK: server addresses, header and setting keys, login flags, text
 * sizes, colours and image keys. Every server address is built from one base, the string resource
 * server_url, which the "next_ui" preference key server_url overrides (see setServer).
 */
public final class AppConfig {

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private AppConfig() {
    }

    // ---- server addresses, all rebuilt by setServer ----
    public static String serverUrl;
    /**
     * These fields are filled in by setServer, not here. The static block calls setServer when the
     * class loads, so they are set before any code can read them. Code that copies one of them
     * into its own field keeps the old address after a later setServer.
     */
    public static String REGISTER_URL;
    public static String SWITCH_STATES_URL;
    public static String APP_INFO_URL;
    public static String htmlStyleUrl;
    public static String SYNC_URL;
    /**
     * syncUrl holds the same string as SYNC_URL; setServer assigns both.
     */
    public static String syncUrl;
    public static String SEARCH_URL;
    public static String PAGE_URL;
    public static String LIST_URL;
    public static String COUPON_URL;
    public static String LOGIN_URL;
    public static String loginUrl;
    public static String userInfoUrl;
    public static String socialInfoUrl;
    public static String apiUrl;
    public static String transporterOrderUrl;
    public static String locationUrl;
    public static String submitOrderUrl;
    public static String orderUrl;
    public static String prepayOrderUrl;
    public static String payNotifyUrl;
    public static String uploadImageUrl;
    public static String uploadUrl;
    public static String productRatingUrl;
    public static String boothRatingUrl;
    public static String collectionSubmitUrl;
    public static String collectionFetchUrl;
    public static String bidGoodsUrl;
    public static String bidListUrl;
    public static String acceptBidUrl;
    public static String insuranceUrl;
    public static String nearbyOrdersUrl;
    public static String nearbyDriversUrl;
    public static String userAssetsPath;
    public static String walletRecordsUrl;
    public static String imageUrl;
    public static String formUrl;
    public static String webLoginUrl;
    public static String logoutUrl;
    /**
     * setServer does not touch this address, so it is the same whatever base is set.
     */
    public static String googlePlayUrl = "market://details?id=com.dalrator.apps.xiaoxiongyang";

    // ---- what the session manager is asked for after login ----
    public static String userInfoKey;
    /**
     * setServer gives each of these seven fields the same string as userInfoUrl.
     */
    public static String couponRequest;
    public static String afterLoginAction;
    public static String loginType;
    public static String loginTarget;
    public static String loginModuleId;
    public static String loginSuccessKey;

    // ---- headers, JSON keys and sentinels ----
    public static final String MAGIC = "SPOTLIVE ENGINE V 1.0.0";
    public static final String EXTRA_HEADER_NAME = "Ayversion";
    public static final String EXTRA_HEADER_VALUE = "1";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    /** Body the server sends when registration or update has nothing new. */
    public static final String SKIP_RESULT = "skip";
    /** Body of a failed weather call. */
    public static final String errorResponse = "error";

    // ---- setting keys ----
    public static String storedKey = "stored_value";
    public static String storedDomain = "dalrator";
    public static String storedValue = "";
    public static final String UPDATE_URL_KEY = "update_url";
    public static final String UPDATE_URL_DOMAIN = "dalrator";
    public static final String bannerAdKey = "banner_ad";
    public static final String interstitialAdKey = "interstitial_ad";
    public static final String adSettingType = "ads";
    public static final String appKeyPrefix = "dalrator://app/";

    // ---- session and login state ----
    public static boolean isLoggedIn = false;
    /**
     * These are separate flags. Setting one leaves the other unchanged.
     */
    public static boolean loggedIn = false;
    public static boolean backDisabled = false;
    public static boolean keepActivityOnLogout = false;
    public static boolean stayOnLogout = false;
    public static boolean keepActivity = false;
    public static boolean keepDataOnLogout = false;
    /** Events of this type are dispatched without a loading indicator. */
    public static int silentTypeId = 0;
    public static String submitMode = "prepay";
    public static String uploadType = "freight";

    /**
     * setLanguage only stores the code here. It does not rebuild any address.
     */
    public static String language = "zh";
    public static long currentItemId = 0;
    public static String alipayCallback;
    /**
     * A single list, created once and shared by every caller.
     */
    public static List<String> weatherPubDates = new ArrayList<String>();
    /**
     * Stays empty until initDefaults reads the share text resource.
     */
    public static CharSequence shareInfoText = "";
    public static CharSequence shareText = "";

    // ---- text sizes (sp) and heights (px) ----
    public static int baseTextSize = 16;
    public static int textSize = 14;
    public static int defaultTextSize = 14;
    public static int baseFontSize = 14;
    public static int largeFontSize = 18;
    public static int listTextSize = 15;
    public static int titleBarHeight = 96;
    public static int barHeight = 96;
    public static int cellSize = 240;

    // ---- colours ----
    public static int textColor = 0xff333333;
    public static int secondaryTextColor = 0xff888888;
    public static int mainTextColor = 0xff222222;
    public static int titleColor = 0xff222222;
    public static int titleTextColor = 0xff222222;
    public static int moduleTitleColor = 0xff222222;
    public static int primaryTextColor = 0xff222222;
    public static int highlightTextColor = 0xffe8541e;
    public static int oldPriceColor = 0xff999999;
    public static int hintColor = 0xffaaaaaa;
    public static int subtitleColor = 0xff777777;
    public static int subTextColor = 0xff777777;
    public static int gridTitleColor = 0xff333333;
    public static int gridSubtitleColor = 0xff777777;
    public static int itemTitleColor = 0xff333333;
    public static int itemSubtitleColor = 0xff777777;
    public static int itemNameColor = 0xff333333;
    public static int itemValueColor = 0xff555555;
    public static int listTitleColor = 0xff333333;
    public static int listValueColor = 0xff555555;

    // ---- images: placeholder drawables (set by initDefaults) and image request types ----
    public static int defaultImageRes;
    public static int defaultImageResId;
    public static int placeholderImage;
    public static int placeholderResId;
    public static int defaultImage;
    public static int imageMode;
    /**
     * All of these are compile-time constant strings, so the compiler copies their values into the
     * code that uses them. Changing one means recompiling that code. Many share the value "image".
     */
    public static final String imageSize = "image";
    public static final String imageRequestKey = "image";
    public static final String imageRequestTag = "image";
    public static final String imageKind = "image";
    public static final String imageCategory = "image";
    public static final String siteId = "image";
    public static final String imageType = "image";
    public static final String imageSpec = "image";
    public static final String imageHost = "image";
    public static final String imageRequestParam = "image";
    public static final String imageRequestType = "image";
    public static final String imageSource = "image";
    public static final String imageDomain = "image";
    public static final String defaultTemplate = "image";
    public static final String linkType = "image";
    public static final String thumbnailSize = "thumbnail";
    public static final String thumbnailParam = "thumbnail";
    public static final String avatarSize = "avatar";
    public static final String avatarStyle = "avatar";
    public static final String avatarCategory = "avatar";
    public static final String avatarImageSource = "avatar";
    public static final String avatarServer = "avatar";
    public static final String avatarThumbSize = "avatar";
    public static final String UPDATE_CHANNEL = "icon";

    static {
        setServer("http://127.0.0.1:8800/");
    }

    /**
     * Points every server address at the given base. A base without a trailing slash gets one.
     */
    public static void setServer(String base) {
        if (!base.endsWith("/"))
            base = base + "/";
        serverUrl = base;
        // REGISTER_URL, itemUrlPrefix and imageUrl end with a slash; the other paths do not.
        REGISTER_URL = base + "app/register/";
        SWITCH_STATES_URL = base + "app/switches";
        APP_INFO_URL = base + "app/info";
        htmlStyleUrl = base + "app/htmlstyle";
        SYNC_URL = base + "api/sync";
        // syncUrl must be assigned after SYNC_URL is rebuilt on the line above. Otherwise it would
        // keep the previous base.
        syncUrl = SYNC_URL;
        SEARCH_URL = base + "api/merchants/search";
        PAGE_URL = base + "api/messages";
        LIST_URL = base + "api/ratings";
        COUPON_URL = base + "api/coupon";
        LOGIN_URL = base + "api/login";
        // loginUrl copies LOGIN_URL, so it has to follow that assignment.
        loginUrl = LOGIN_URL;
        userInfoUrl = base + "api/user/info";
        socialInfoUrl = base + "api/user/socialinfo";
        // setServer also writes a field of AppSettings. Appending an entry id such as 42 gives
        // base + "api/item/42".
        AppSettings.itemUrlPrefix = base + "api/item/";
        apiUrl = base + "api/suyun";
        transporterOrderUrl = base + "api/transporter/position";
        locationUrl = base + "api/location";
        submitOrderUrl = base + "api/order/submit";
        orderUrl = base + "api/order";
        prepayOrderUrl = base + "api/order/prepay";
        payNotifyUrl = base + "api/suyun/paynotify";
        uploadImageUrl = base + "api/upload/image";
        uploadUrl = base + "api/upload";
        productRatingUrl = base + "api/rating/product";
        boothRatingUrl = base + "api/rating/booth";
        collectionSubmitUrl = base + "api/collection/submit";
        collectionFetchUrl = base + "api/collection/fetch";
        bidGoodsUrl = base + "api/bid/goods";
        bidListUrl = base + "api/bid/list";
        acceptBidUrl = base + "api/bid/accept";
        insuranceUrl = base + "api/bid/submit";
        nearbyOrdersUrl = base + "api/nearby/orders";
        nearbyDriversUrl = base + "api/nearby/drivers";
        userAssetsPath = base + "api/user/assets";
        walletRecordsUrl = base + "api/wallet/records";
        imageUrl = base + "img/";
        formUrl = base + "api/form";
        webLoginUrl = base + "web/login";
        logoutUrl = base + "api/logout";
        // These seven fields copy userInfoUrl, so they must stay below its assignment. Moved above
        // it, they would keep the old base's address.
        userInfoKey = userInfoUrl;
        couponRequest = userInfoUrl;
        afterLoginAction = userInfoUrl;
        loginType = userInfoUrl;
        loginTarget = userInfoUrl;
        loginModuleId = userInfoUrl;
        loginSuccessKey = userInfoUrl;
    }

    /**
     * The code is stored as given. Callers that depend on language must read it again after this
     * call.
     */
    public static void setLanguage(String lang) {
        language = lang;
    }

    /**
     * Reads the server setting and resolves the placeholder drawables. Runs in AppConfig2.init,
     * once the first AppConfig2 exists.
     */
    public static void initDefaults() {
        // This line needs AppConfig2.instance to exist. Called earlier, it throws a
        // NullPointerException.
        Context context = AppConfig2.instance.getAppContext();
        // The resource id is looked up by its name through ResourceIds.
        String base = context.getResources().getString(ResourceIds.getId("R.string.server_url"));
        // A stored "server_url" preference wins over the resource value. Either one passes through
        // setServer, so a missing trailing slash is added.
        setServer(AppConfig2.prefs.getString("server_url", base));
        // All the placeholder and image mode fields below get this single drawable id.
        defaultImageRes = ResourceIds.getId("R.drawable.no_image_icone");
        defaultImageResId = defaultImageRes;
        placeholderImage = defaultImageRes;
        placeholderResId = defaultImageRes;
        defaultImage = defaultImageRes;
        imageMode = defaultImageRes;
        shareInfoText = context.getResources().getString(ResourceIds.getId("R.string.share_info_text"));
        // shareText copies the text just read, so it has to come after the line above.
        shareText = shareInfoText;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(String phone, Context context) {
        // ACTION_DIAL only fills in the dialer; the user places the call. The phone string is
        // appended as given, so a null number gives "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the dialer. If no app handles
        // the intent, startActivity throws and this method does not catch it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        // The resource is decoded at full size. BitmapFactory returns null when it cannot decode
        // it.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
