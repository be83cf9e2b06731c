/*
 * Builds and holds the app's runtime state. The constructor sets the static instance, the
 * preferences, the notification manager, the media loader and the model handler. initDatabase
 * opens the local database and fills the static DAO fields. init, called with an Activity, then
 * resolves the app secret and id from stored settings and the device language, registers the app,
 * records the screen size, loads config and device ids, and replays pending user messages.
 * userMessageDao is set only by initDatabase, so initDatabase must run before init reaches
 * processPendingMessages. Once the secret is known, createModule maps page type codes to UI
 * modules, and events are routed through the shared model handler.
 */
package com.dalrator.sdk.engine;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.broker.MediaAsyncLoader;
import com.dalrator.sdk.engine.broker.request.LocationPostRequest;
import com.dalrator.sdk.engine.broker.SpotliveModelHandler;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.handler.ForumConfig;
import com.dalrator.sdk.handler.LocationInfo;
import com.dalrator.sdk.handler.ServiceHandle;
import com.dalrator.sdk.ormdb.entities.CoreData.DaoMaster;
import com.dalrator.sdk.ormdb.entities.CoreData.DaoSession;
import com.dalrator.sdk.ormdb.entities.CoreData.FavoriteDao;
import com.dalrator.sdk.ormdb.entities.CoreData.FollowingDao;
import com.dalrator.sdk.ormdb.entities.CoreData.HistoryDao;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.ormdb.entities.CoreData.PushHistoryDao;
import com.dalrator.sdk.ormdb.entities.CoreData.RatingsDao;
import com.dalrator.sdk.ormdb.entities.CoreData.UserMessage;
import com.dalrator.sdk.ormdb.entities.CoreData.UserMessageDao;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSettingDao;
import com.dalrator.sdk.pay.AltPayModule;
import com.dalrator.sdk.pay.PayModule;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.InvoiceInfo;
import com.dalrator.sdk.pay.PayOptionModule;
import com.dalrator.sdk.pay.PayResultModule;
import com.dalrator.sdk.pay.ShopDetailsSimpleModule;
import com.dalrator.sdk.service.TrackerFactory;
import com.dalrator.sdk.service.TrackerHub;
import com.dalrator.sdk.system.event.DalratorEventListener;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.SharedPrefs;
import com.dalrator.sdk.tools.share.form.EmailForm;
import com.dalrator.sdk.tools.share.form.SmsForm;
import com.dalrator.sdk.tools.scan.ScanModule;
import com.dalrator.sdk.tools.video.VideoModule;
import com.dalrator.sdk.ui.StageFactory;
import com.dalrator.sdk.ui.module.AboutModule;
import com.dalrator.sdk.ui.module.ContactModule;
import com.dalrator.sdk.ui.module.itemgrid.HoodModule;
import com.dalrator.sdk.ui.module.SolarModule;
import com.dalrator.sdk.ui.module.SpotliveContactModule;
import com.dalrator.sdk.ui.module.SpotliveWeatherModule2;
import com.dalrator.sdk.ui.module.SpotliveWebpageModule;
import com.dalrator.sdk.ui.module.StreamlineModule;
import com.dalrator.sdk.ui.module.ThemeBigtripModule;
import com.dalrator.sdk.ui.module.TextListModule;
import com.dalrator.sdk.ui.module.ArModule;
import com.dalrator.sdk.ui.module.MapModule;
import com.dalrator.sdk.ui.module.custom.ShareFormModule;
import com.dalrator.sdk.ui.module.custom.ListPanelModule;
import com.dalrator.sdk.ui.module.custom.CustomOrderModule;
import com.dalrator.sdk.ui.module.custom.ThemeModule;
import com.dalrator.sdk.ui.module.ActivityModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.NoticeModule;
import com.dalrator.sdk.ui.module.BannerModule;
import com.dalrator.sdk.ui.module.GridModule;
import com.dalrator.sdk.ui.module.ListModule;
import com.dalrator.sdk.ui.module.ImageModule;
import com.dalrator.sdk.ui.module.WebModule;
import com.dalrator.sdk.ui.module.FormModule;
import com.dalrator.sdk.ui.module.LinkModule;
import com.dalrator.sdk.ui.module.MapDetailsModule;
import com.dalrator.sdk.ui.module.BigTripListModule;
import com.dalrator.sdk.ui.module.MosaicGridModule;
import com.dalrator.sdk.ui.module.ChartModule;
import com.dalrator.sdk.ui.module.DetailModule;
import com.dalrator.sdk.ui.module.SliderModule;
import com.dalrator.sdk.ui.module.ReviewModule;
import com.dalrator.sdk.ui.module.EventModule;
import com.dalrator.sdk.ui.module.FeedModule;
import com.dalrator.sdk.ui.module.ShareModule;
import com.dalrator.sdk.ui.module.SearchModule;
import com.dalrator.sdk.ui.module.TextDisplayModule;
import com.dalrator.sdk.ui.module.TicketModule;
import com.dalrator.sdk.ui.module.ListPageModule;
import com.dalrator.sdk.ui.module.CardModule;
import com.dalrator.sdk.ui.module.photogallery.PhotoGalleryModule;
import com.dalrator.sdk.ui.module.TimelineModule;
import com.dalrator.sdk.ui.module.WebViewModule;
import com.dalrator.sdk.ui.module.ProductModule;
import com.dalrator.sdk.ui.module.OrderModule;
import com.dalrator.sdk.ui.module.HomeModule;
import com.dalrator.sdk.ui.module.AgentModule;
import com.dalrator.sdk.ui.module.CommentModule;
import com.dalrator.sdk.ui.module.CategoryModule;
import com.dalrator.sdk.ui.module.ContentModule;
import com.dalrator.sdk.ui.module.DefaultModule;
import com.dalrator.sdk.ui.module.DirectoryModule;
import com.dalrator.sdk.ui.module.userinfo.SettingsModule;
import com.dalrator.sdk.ui.module.AddressModule;
import com.dalrator.sdk.ui.module.ExtraModule;
import com.dalrator.sdk.ui.module.authentication.AuthenticationModule;
import com.dalrator.sdk.ui.module.callback.ActionCallback;
import com.dalrator.sdk.ui.module.contacts.ContactPickModule;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.detail.DetailPageModule;
import com.dalrator.sdk.ui.module.detail.DetailThemeModule;
import com.dalrator.sdk.ui.module.fastorder.FastOrderModule;
import com.dalrator.sdk.ui.module.giftcard.GiftCardItem;
import com.dalrator.sdk.ui.module.guide.GuideModule;
import com.dalrator.sdk.ui.module.login.LoginModule;
import com.dalrator.sdk.ui.module.logipack.AlloTicketModule;
import com.dalrator.sdk.ui.module.wallet.AlipayWithdrawModule;
import com.dalrator.sdk.ui.module.wallet.BankCardWithdrawModule;
import com.dalrator.sdk.ui.module.wallet.IncomeDetailModule;
import com.dalrator.sdk.ui.module.wallet.WithdrawRecordModule;
import com.dalrator.sdk.ui.module.market.MarketModule;
import com.dalrator.sdk.ui.module.ordertrack.TimelineModule2;
import com.dalrator.sdk.ui.module.promo.PromoListModule;
import com.dalrator.sdk.ui.module.promo.PromoThemeModule;
import com.dalrator.sdk.ui.module.rating.RatingModule;
import com.dalrator.sdk.ui.module.selection.ItemSelection;
import com.dalrator.sdk.ui.module.showcase.ShowcaseModule;
import com.dalrator.sdk.ui.module.subscribe.SubscribeModule;
import com.dalrator.sdk.ui.module.subsidy.order.SubsidyOrderModule;
import com.dalrator.sdk.ui.module.subsidy.order.OrderSelection;
import com.dalrator.sdk.ui.module.shopdetail.subsidy.SubsidyFormModule;
import com.dalrator.sdk.ui.module.shopdetail.subsidy.SubsidyListModule;
import com.dalrator.sdk.ui.module.shopdetail.ShopDetailModule;
import com.dalrator.sdk.ui.module.jdshop.ColumnTabModule;
import com.dalrator.sdk.ui.module.shopdetail.ShopExtraModule;
import com.dalrator.sdk.ui.module.shopdetail.ShopListModule;
import com.dalrator.sdk.ui.module.shopdetail.ShopThemeModule;
import com.dalrator.sdk.ui.module.jdshop.ShopModule;
import com.dalrator.sdk.ui.module.shopdetail.ShopFormModule;
import com.dalrator.sdk.ui.module.task.LocationHolder;
import com.dalrator.sdk.ui.module.task.UpdateHtmlStyleTask;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.module.userinfo.ProfileModule;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule2;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule3;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule4;
import com.dalrator.sdk.ui.module.userinfo.DriverUserInfoModule;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule5;
import com.dalrator.sdk.ui.module.userinfo.LoginState;
import com.dalrator.sdk.ui.module.userinfo.CouponModule;
import com.dalrator.sdk.ui.module.userinfo.SystemMessageModule;
import com.dalrator.sdk.ui.module.wallet.WalletModule;
import com.dalrator.sdk.ui.module.uploadinfo.UploadInfoModule;
import com.dalrator.sdk.ui.module.userinfo.member.MemberCardModule;
import com.dalrator.sdk.ui.module.userinfo.member.MemberListModule;
import com.dalrator.sdk.ui.module.userinfo.member.MemberModule;
import com.dalrator.sdk.ui.module.organization.OrganizationEditModule;
import com.dalrator.sdk.ui.module.audit.HuozhuAuditModule;
import com.dalrator.sdk.ui.module.audit.NearbyDriverModule;
import com.dalrator.sdk.ui.module.audit.BidGoodsModule;
import com.dalrator.sdk.ui.module.audit.BiddingModule;
import com.dalrator.sdk.ui.module.audit.BuyerBidsModule;
import com.dalrator.sdk.ui.module.audit.ChooseBidModule;
import com.dalrator.sdk.ui.module.audit.NearbyOrderModule;
import com.dalrator.sdk.ui.module.audit.TaskListModule;
import com.dalrator.sdk.ui.module.audit.FreightOrderStep1;
import com.dalrator.sdk.ui.module.audit.WaybillDetailModule;
import com.dalrator.sdk.ui.module.audit.WithdrawFormModule;
import com.dalrator.sdk.ui.module.audit.UserAssetListModule;
import com.dalrator.sdk.ui.module.audit.DriverAuditModule;
import com.dalrator.sdk.ui.module.audit.cloud.CloudType;
import com.dalrator.sdk.ui.module.audit.data.AuditData;
import com.dalrator.sdk.ui.module.suyun.RouteEditModule;
import com.dalrator.sdk.ui.module.suyun.OrderAllocationModule;
import com.dalrator.sdk.ui.module.suyun.FareEstimateModule;
import com.dalrator.sdk.ui.module.suyun.CarOrderConfirmModule;
import com.dalrator.sdk.ui.module.suyun.RouteDetailsModule;
import com.dalrator.sdk.ui.module.suyun.OrderDetailModule;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.module.suyun.SuyunOrderModule;
import com.dalrator.sdk.ui.module.suyun.TransporterMapModule;
import com.dalrator.sdk.ui.module.suyun.DriverUpdateModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.ayshare.AyShareActivity;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.apache.http.client.methods.HttpPost;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 类 <code>AppConfig2</code>主要用于app资源管理，应用启动，和本地数据的存储管理
 * 
 */
public class AppConfig2 {
	/**
	 * Used only through getStagePage, which replaces a null value with a new StageFactory before
	 * using it.
	 */
	public StageFactory stageFactory;
	/**
	 * Holds the most recently constructed object. defaultSecret reads its appContext, and init
	 * calls syncMessages through it.
	 */
	public static AppConfig2 instance;
	/**
	 * Created in the constructor. trackActivity, getLocationInfo and stopTracking all go through
	 * this one tracker.
	 */
	private TrackerHub tracker;

	/**
	 * Static, but replaced by every construction. dispatchEvent and sendEvent route events through
	 * it; release stops it and releaseResources restarts it.
	 */
	public static SpotliveModelHandler modelHandler;
	public MediaAsyncLoader mediaLoader;

	/**
	 * If this is non-empty when init ends, it is saved under AppConfig.storedKey and
	 * AppConfig.storedDomain; the empty default means nothing is saved.
	 */
	public static String settingValue = "";

	/**
	 * Set by resolveSecret during init. Several createModule branches compare against it, so it
	 * must be resolved before modules are created.
	 */
	public static String appSecret = "";
	/**
	 * Set by resolveAppId, which runs at the end of resolveSecret.
	 */
	public static String appId = "";
	private Context appContext;
	/**
	 * Maps an action name to the time in milliseconds of its last recordTime call. The map is raw,
	 * but every value stored is a Long.
	 */
	public static Map timestamps;
	/**
	 * Creates the map lazily so it can be called before any constructor runs. Recording the same
	 * action again overwrites the earlier time.
	 */
	public static void recordTime(String action) {
		Long currentMillis = System.currentTimeMillis();
		if (timestamps == null)
			timestamps = new HashMap();
		timestamps.put(action, currentMillis);
	}

	/**
	 * Precondition: timestamps must already exist, created by the constructor or by recordTime,
	 * because the key lookup is made without a null check.
	 */
	public static void clearTime(String action) {
		if (timestamps.keySet().contains(action))
			timestamps.remove(action);
	}

	/**
	 * Returns true when the action was recorded less than 60000 ms ago; a stale entry is removed.
	 * For example, an action recorded at 1000000 and checked at 1045000 gives 45000, so true.
	 * Checked at 1070000 it gives 70000, so the entry is cleared and false is returned. Any
	 * exception, including a null map, also yields false.
	 */
	public static boolean isRecent(String action) {
		try {
			if (!timestamps.keySet().contains(action))
				return false;
			Long now = 0l;
			Long ago = 0l;
			ago = (Long) timestamps.get(action);
			now = now.valueOf(System.currentTimeMillis());
			int timeDis = (int) (now - ago);
			if (timeDis < 60000)
				return true;
			else {
				clearTime(action);
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 打开分享页面
	 */
	public static void shareItem(Context context, String itemId, String parentId) {
		// Starts the share screen with both ids as extras. No new-task flag is added, so the
		// context should be an Activity.
		Intent i = new Intent(context, AyShareActivity.class);
		i.putExtra("share_itemId", itemId);
		i.putExtra("share_parentId", parentId);
		context.startActivity(i);
	}

	/**
	 * counting and refCount are shared by beginSession and endSession. counting is true only
	 * between the first beginSession and the endSession that brings the count back to zero.
	 */
	private static boolean counting = false;
	private static int refCount = 0;

	/**
	 * 离开活动
	 */
	public static void endSession() {
		// Ignores calls when no session is open, so unmatched ends cannot push the count below
		// zero. Example: two beginSession calls give refCount 2; the first end leaves 1, and the
		// second reaches 0, clears counting and cancels notification 0.
		if (!counting)
			return;
		refCount--;
		// Clamps the count so it cannot stay negative.
		if (refCount <= 0) {
			refCount = 0;
			counting = false;
			cancelNotification(0);
		}
	}

	public AppConfig2(Context context) {
		// The static instance always points at the newest object, and later static helpers such as
		// defaultSecret rely on it.
		instance = this;
		appContext = context;
		// Preferences are opened only once, by the first constructor, and later instances reuse
		// them.
		if (prefs == null)
			prefs = context.getSharedPreferences("next_ui", Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Keeps any map that recordTime already created, so times recorded before construction
		// survive.
		if (timestamps == null)
			timestamps = new HashMap();
		// The loader and the handler get the application context, so they do not hold on to the
		// Activity passed in. Both are replaced on every construction.
		mediaLoader = new MediaAsyncLoader(context.getApplicationContext());
		modelHandler = new SpotliveModelHandler(context.getApplicationContext());
		tracker = new TrackerHub();
	}

	public static NotificationManager notificationManager;
	/**
	 * Any failure is printed rather than thrown, including a call made before the constructor has
	 * set notificationManager.
	 */
	private static void cancelNotification(int indentId) {
		try {
			notificationManager.cancel(indentId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void showNotification(int indentId) {
	}

	/**
	 * 开始会话
	 */
	public static void beginSession() {
		// Only the first beginSession of a run sets counting; later calls only raise the count
		// that endSession lowers.
		refCount++;
		if (refCount == 1) {
			showNotification(0);
			counting = true;
		}
	}

	public static List pendingList;
	public static AuditData auditData;
	/** Gift cards offered by the app settings (JsonParser.parseAppSettings). */
	public static List<GiftCardItem> giftCards;
	/** Cloud service of the app settings. */
	public static CloudType cloud;

	/**
	 * The DAO fields stay null until initDatabase assigns them.
	 */
	public static ItemDao itemDao;
	public static UserMessageDao userMessageDao;
	public static VarSettingDao varSettingDao;
	public static FavoriteDao favoriteDao;
	public static HistoryDao historyDao;
	public static RatingsDao ratingsDao;
	public static PushHistoryDao pushHistoryDao;
	public static FollowingDao followingDao;

	/**
	 * The private "next_ui" preferences file, opened by the first constructor.
	 */
	public static SharedPreferences prefs;

	/**
	 * Read from Settings.Secure in loadDeviceInfo.
	 */
	public static String androidId;
	/**
	 * A random UUID generated once and kept in SharedPrefs by loadDeviceId; it is not read from
	 * the hardware.
	 */
	public static String deviceId = "";

	private static DaoMaster daoMaster;
	private static DaoSession daoSession;
	public static SQLiteDatabase database;

	/**
	 * Static, so it can run before any instance exists. It opens, or creates, "spotlive.db"
	 * through the DevOpenHelper, keeps the writable database open in database, and builds one
	 * session that all the DAO fields share.
	 */
	public static void initDatabase(Context ctx) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, "spotlive.db", null);
		database = helper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();

		// The session's getter names differ from the field names: the note DAO backs itemDao and
		// the collection DAO backs favoriteDao.
		itemDao = daoSession.getNoteDao();
		userMessageDao = daoSession.getUserMessageDao();
		varSettingDao = daoSession.getVarSettingDao();
		favoriteDao = daoSession.getCollectionDao();
		historyDao = daoSession.getHistoryDao();
		ratingsDao = daoSession.getRatingsDao();
		pushHistoryDao = daoSession.getPushHistoryDao();
		followingDao = daoSession.getFollowingDao();
	}

	/**
	 * Runs after appSecret is set. In a single-language build the stored "appid_name" setting
	 * wins; if none exists, "305" is saved and used. In a multilingual build the stored id is kept
	 * unless appSecret is one of the three language default secrets, in which case defaultAppId
	 * picks the id; with no stored setting the language default from defaultAppId is used.
	 * Example: multilingual, language "fr", secret "5559c46547dcb" and a stored id of "500" give
	 * "295".
	 */
	private void resolveAppId() {
		VarSetting appId_setting = AppEngine.getSettings().findSetting("appid_name", "appid_domain");
		String resolvedAppId = appId_setting != null ? appId_setting.getValue() : defaultAppId();
		if (!AppVariant.isMultilingual()) {
			if (appId_setting == null) {
				resolvedAppId = "305";
				AppEngine.getSettings().save("appid_name", "305", "appid_domain");
			} else {
				resolvedAppId = appId_setting.getValue();
			}
		} else {
			if (appId_setting != null) {
				if (appSecret.equals("5559c46547dcb") || appSecret.equals("5552ce693f270")
						|| appSecret.equals("55b86b17c29ef")) {
					resolvedAppId = defaultAppId();
				} else {
					resolvedAppId = appId_setting.getValue();
				}
			}
		}
		appId = resolvedAppId;
	}

	/**
	 * Chooses by AppConfig.language: "fr" gives 295, "en" gives 292 and any other language gives
	 * 305. The language must be non-null, since equals is called on it.
	 */
	private static String defaultAppId() {
		if (AppConfig.language.equals("fr"))
			return "295";
		else if (AppConfig.language.equals("en"))
			return "292";
		return "305";
	}

	/**
	 * Clears the engine cache when the stored "lastLangKey" is null or differs from the current
	 * language, then stores the current language, so a language change empties the cache before
	 * the secret switches. It returns the secret for the language, falling back the same way as
	 * defaultAppId. It reads instance.appContext, so a constructed instance is required.
	 */
	private static String defaultSecret() {
		SharedPrefs.init(instance.appContext);
		String lastLang = SharedPrefs.getString("lastLangKey", "");
		if (lastLang != null) {
			if (!lastLang.equals(AppConfig.language))
				AppEngine.clearCache();
		} else {
			AppEngine.clearCache();
		}
		SharedPrefs.saveString("lastLangKey", AppConfig.language);

		if (AppConfig.language.equals("fr"))
			return "5559c46547dcb";
		else if (AppConfig.language.equals("en"))
			return "5552ce693f270";
		return "55b86b17c29ef";
	}

	/**
	 * In a single-language build the stored "uni_key" setting is used; if none exists,
	 * "55b86b17c29ef" is saved and used. In a multilingual build a stored secret is kept only when
	 * it is not one of the three language defaults; otherwise defaultSecret supplies the value for
	 * the current language, and it is not saved.
	 */
	private void resolveSecret() {
		VarSetting secret_setting = AppEngine.getSettings().findSetting("uni_key", "dalrator");
		String resolvedSecret = secret_setting != null ? secret_setting.getValue() : null;
		if (!AppVariant.isMultilingual()) {
			if (secret_setting == null) {
				resolvedSecret = "55b86b17c29ef";
				AppEngine.getSettings().save("uni_key", resolvedSecret, "dalrator");
			} else {
				resolvedSecret = secret_setting.getValue();
			}
		} else {
			if (secret_setting != null) {
				if (resolvedSecret.equals("5559c46547dcb") || resolvedSecret.equals("5552ce693f270")
						|| resolvedSecret.equals("55b86b17c29ef")) {
					resolvedSecret = defaultSecret();
				}
			} else {
				resolvedSecret = defaultSecret();
			}
		}
		// appSecret must be assigned before resolveAppId runs, because resolveAppId compares
		// against it.
		appSecret = resolvedSecret;

		resolveAppId();
	}

	private void loadDeviceInfo() {
		deviceId = loadDeviceId(appContext);
		androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

	}

	/**
	 * The first call generates a UUID and saves it. Later calls return the same value until the
	 * preferences are cleared; a null or empty value counts as missing.
	 */
	private String loadDeviceId(Context context) {
		SharedPrefs.init(context);
		final String uId = "deviceImei";
		String deviceImei = SharedPrefs.getString(uId, "");
		if (deviceImei == null || "".equals(deviceImei)) {
			deviceImei = UUID.randomUUID().toString();
			SharedPrefs.saveString(uId, deviceImei);
		}
		return deviceImei;
	}

	/**
	 * 应用程序的初始化入口，将会取得回来的数据进行处理
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Sets up the cart and starts location tracking before anything else in the startup
		// sequence.
		CartManager.init(context);

		LocationHolder.start(context);

		// The language must be set before resolveSecret, because defaultSecret and defaultAppId
		// both read AppConfig.language.
		AppConfig.setLanguage(Locale.getDefault().getLanguage());

		resolveSecret();

		// Registration uses the secret and id resolved just above. If the resource lookup throws,
		// the R class is switched and registration is tried once more; a second failure propagates
		// out of init.
		try {
			AppEngine.getAppInfo().register(AppConfig.appKeyPrefix + appSecret,
					context.getResources().getString(ResourceIds.getId("R.string.xiaoxiongyang_app_name")), appSecret, appId,
					"0");
		} catch (Exception e) {
			// switch to the app's own R class and try again
			ResourceIds.setRClass("com.dalrator.apps.xiaoxiongyang.R");
			AppEngine.getAppInfo().register(AppConfig.appKeyPrefix + appSecret,
					context.getResources().getString(ResourceIds.getId("R.string.xiaoxiongyang_app_name")), appSecret, appId,
					"0");
		}

		// The metrics are static, so they are measured only once per process. The cast requires
		// context to be an Activity.
		if (SpotliveTabBarRootActivity.displayMetrics == null) {
			SpotliveTabBarRootActivity.displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(SpotliveTabBarRootActivity.displayMetrics);
			AppEngine.setScreenSize(SpotliveTabBarRootActivity.displayMetrics.widthPixels, SpotliveTabBarRootActivity.displayMetrics.heightPixels);
		}

		FavoriteManager.init();

		loadDeviceInfo();

		AppEngine.loadConfig();
		AppConfig.initDefaults();

		// Runs before the save below, so AppConfig.storedValue holds the value as it was before
		// settingValue is written.
		loadStoredValue();

		if (!settingValue.equals("")) {
			AppEngine.getSettings().save(AppConfig.storedKey, settingValue, AppConfig.storedDomain);
		}
		// Calls through the static instance, which is this object unless another one was
		// constructed after it.
		instance.syncMessages();

	}

	/**
	 * Copies the stored setting into AppConfig.storedValue and uses "" when no setting exists.
	 */
	public static void loadStoredValue() {
		VarSetting setting = AppEngine.getSettings().findSetting(AppConfig.storedKey, AppConfig.storedDomain);

		if (setting != null) {
			AppConfig.storedValue = setting.getValue();
		} else {
			AppConfig.storedValue = "";
		}
	}

	/**
	 * Creates the handle, binds it and keeps it in the static serviceHandle.
	 */
	public void initServiceHandle() {
		serviceHandle = TrackerFactory.createServiceHandle(appContext);
		TrackerFactory.bindServiceHandle(appContext, serviceHandle);

	}

	/**
	 * Strict mode is enabled first, so the database read in processPendingMessages that follows is
	 * already checked when logging is on. The HTML style task then starts in the background.
	 */
	public void syncMessages() {
		enableStrictMode();
		processPendingMessages();
		new UpdateHtmlStyleTask("layout", 0, 2, appContext).execute(new String[0]);

	}

	/**
	 * Loads every stored message. Operation "1" and "2" messages are resubmitted to AppEngine as
	 * ActionEvents carrying the message id and that same type number. Operations "5" and "6" are
	 * deleted from the database, and any other operation is left in place. Deleting does not
	 * disturb the loop, which walks the list already loaded into memory.
	 */
	private void processPendingMessages() {
		List list = userMessageDao.loadAll();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ActionEvent actionEvent = null;
				String operation = ((UserMessage) list.get(i)).getOperation();
				Long pId = ((UserMessage) list.get(i)).getId();
				if (operation.equals("1")) {
					Logger.log("Spotlive_Message", "留言数据");
					actionEvent = new ActionEvent(pId, null, 1);
				} else if (operation.equals("2")) {
					Logger.log("Spotlive_Message", "注册数据");
					actionEvent = new ActionEvent(pId, null, 2);
				} else if (operation.equals("5") || operation.equals("6")) {
					userMessageDao.deleteByKey(pId);
				}
				if (actionEvent != null) {
					AppEngine.submit(actionEvent);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void enableStrictMode() {
		if (Logger.enabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
						.detectNetwork().penaltyLog().build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog()
						.penaltyDeath().build());
			}

		}
	}

	/**
	 * Restarts the loader and the handler after release has stopped them, so the static model
	 * handler can be used again.
	 */
	private void releaseResources() {
		mediaLoader.restart();
		modelHandler.restart(appContext);
	}

	/**
	 * 销毁
	 */
	public void release() {

		mediaLoader.stopLoading();
		mediaLoader.clearCache();
		notificationManager.cancelAll();

		modelHandler.stop();

		timestamps.clear();

		releaseResources();

		DalratorEventListener.clearListeners();

		LocationHolder.stop();

	}

	/**
	 * 事件调度
	 * 
	 * @param event
	 * @param caller
	 */
	public void dispatchEvent(ActionEvent event, ActionCallback caller) {
		// With a null caller the event is not dispatched at all. An event whose type id equals
		// AppConfig.silentTypeId is dispatched without showing the loading indicator.
		if (caller != null) {
			if (event.getTypeId() - AppConfig.silentTypeId != 0) {
				caller.showLoading();
			}

			modelHandler.dispatch(event, caller);
		}
	}

	/**
	 * Passes the event to the handler with no caller, so no loading indicator is shown.
	 */
	public void sendEvent(ActionEvent event) {
		modelHandler.send(event);
	}

	/**
	 * Builds a page instance only to read its class.
	 */
	public Class getModuleClass(int moduleType) {
		return getStagePage(moduleType).getClass();
	}

	public StagePage getStagePage(int moduleType) {

		// Passing the current field through the setter makes sure a factory exists before it is
		// used.
		setStageFactory(stageFactory);
		// Type 7 gets the alternate page; every other type, for example 3, gets the default page.
		switch (moduleType) {
		case 7:
			return stageFactory.createAlternatePage();
		default:
			return stageFactory.createDefaultPage();
		}
	}

	public void setStageFactory(StageFactory factory) {
		// A null factory is replaced by a new default StageFactory.
		this.stageFactory = factory == null ? new StageFactory() : factory;
	}

	/**
	 * Picks the module for a page type. Several branches compare appSecret, so resolveSecret must
	 * have run first. Unknown types fall back to HoodModule. Branches that compare spotLayout
	 * unbox it, so a null spotLayout throws there.
	 */
	public SpotliveModule createModule(int moduleType, String themeId, Long spotLayout, Context context) {
		Logger.log("SpotliveEngineTheme", "spotLayout:" + spotLayout);
		Logger.log("SpotliveEngineTheme", "theme:" + themeId);
		Logger.log("SpotliveEngineTheme", "type:" + moduleType);
		switch (moduleType) {
			case 1 : {
				// theme id defaults to 2 when missing or not a number
				long theme = 2;
				if (themeId != null) {
					try {
						theme = Long.parseLong(themeId);
					} catch (Exception e) {
					}
				}
				if (theme == 2)
					return new HoodModule(context);
				if (theme == 4)
					return new MosaicGridModule(context);
				// Theme 1 is the first theme whose result depends on appSecret, so it gives a
				// different module for one app.
				if (theme == 1) {
					if (appSecret.equals("557154cf94c50"))
						return new PayModule(context);
					return new SolarModule(context);
				}
				if (theme == 6)
					return new StreamlineModule(context);
				if (theme == 5)
					return new PhotoGalleryModule(context);
				if (theme == 7)
					return new SliderModule(context);
				if (theme == 3) {
					// Theme 3 depends on the build variant rather than on the secret.
					if (AppVariant.usesPayHome())
						return new PayModule(context);
					return new AgentModule(context);
				}
				if (theme == 8)
					return new SubscribeModule(context);
				if (theme == 9)
					return new ImageModule(context);
				if (theme == 11)
					return new CardModule(context);
				if (theme == 12)
					return new ContentModule(context);
				if (theme == 13)
					return new ThemeBigtripModule(context);
				if (theme == 14)
					return new ShowcaseModule(context);
				if (theme == 15)
					return new FastOrderModule(context);
				if (theme == 16)
					return new PromoThemeModule(context);
				if (theme == 19)
					return new DriverUpdateModule(context);
				if (theme == 21)
					return new ShopThemeModule(context);
				if (theme == 100000)
					return new ShopModule(context);
				if (theme == 20)
					return new MarketModule(context);
				if (theme == 25)
					return new ShopListModule(context);
				if (theme == 23)
					return new ColumnTabModule(context);
				if (theme == 28)
					return new DetailThemeModule(context);
				// Layout checks are reached only when the theme matched none of the values above.
				// For example, theme 10 with spotLayout 31 gives NearbyDriverModule. A missing theme
				// becomes 2 and never gets this far.
				if (spotLayout - 31 == 0)
					return new NearbyDriverModule(context);
				if (spotLayout - 33 == 0)
					return new FreightOrderStep1(context);
				if (spotLayout - 38 == 0)
					return new NearbyOrderModule(context);
				if (spotLayout - 32 == 0)
					return new DriverAuditModule(context);
				if (spotLayout - 35 == 0)
					return new HuozhuAuditModule(context);
				return new HoodModule(context);
			}
			case 2 :
				return new SpotliveWebpageModule(context);
			case 3 :
				return new SpotliveContactModule(context);
			case 4 :
				return new ContactModule(context);
			case 6 :
				return new PromoListModule(context);
			case 7 :
				return new VideoModule(context);
			case 8 :
				return new SpotliveWeatherModule2(context);
			case 9 :
				return new WebModule(context);
			case 10 :
				// Only layout 2 gives the organization editor; layout 1 and every other layout
				// give ListPageModule.
				if (spotLayout == 1)
					return new ListPageModule(context);
				if (spotLayout == 2)
					return new OrganizationEditModule(context);
				return new ListPageModule(context);
			case 12 :
				return new TicketModule(context);
			case 16 :
				return new CategoryModule(context);
			case 21 :
				return new DirectoryModule(context);
			case 22 :
				return new ShareModule(context);
			case 23 :
				return new GridModule(context);
			case 24 :
				// Types 24 and 100000018 build the same class and differ only in the static
				// ForumConfig.mode, which is set just before construction, so whichever module was
				// created last decides the mode.
				ForumConfig.mode = "forum";
				return new RequestCodes(context);
			// Checked in order: three specific secrets, then the other branches. The two literals
			// compared in the next condition differ, so the else branch always runs. Inside it
			// come the secret and variant checks, then the layout: 2 gives UserInfoModule3, 3
			// gives UserInfoModule2, and 1 or anything else gives LoginState.
			case 25 :
				if (appSecret.equals("53fc2b73dc207")) {
					return new UserInfoModule3(context);
				} else if (appSecret.equals("55114374e79f9")) {
					return new UserInfoModule4(context);
				} else if (appSecret.equals("5487fc7c4e07a") || AppVariant.useBasicUserInfo() || appSecret.equals("5565992225e3c")) {
					return new UserInfoModule2(context);
				}
				if ("com.dalrator.apps.xiaoxiongyang".equals("com.dalrator.apps.guojiaxincailiao")) {
					return new UserInfoModule(context);
				} else {
					if(appSecret.equals("555565842c4bf")){
						return new ProfileModule(context);
					}else if(AppVariant.isAuditApp()){
						return new UserInfoModule5(context);
					}else if(appSecret.equals("5513719eb971e")){
						return new UserInfoModule3(context);
					}else if(AppVariant.isDriverApp()){
						return new DriverUserInfoModule(context);
					}

					if (spotLayout == 2) {
						return new UserInfoModule3(context);
					} else if (spotLayout == 1) {
						return new LoginState(context);
					} else if (spotLayout == 3) {
						return new UserInfoModule2(context);
					}
					return new LoginState(context);
				}
			case 26 :
				return new ProductModule(context);
			case 27 :
				// The result depends only on appSecret: two secrets have their own modules, and
				// every other app gets ShopDetailsSimpleModule.
				if (appSecret.equals("54cedfa77cc27")) {
					return new ShareFormModule(context);
				} else if (appSecret.equals("53fc2b73dc207")) {
					return new AltPayModule(context);
				} else {
					return new ShopDetailsSimpleModule(context);
				}
			case 28 :
				return new TimelineModule(context);
			case 31 :
				return new MapModule(context);
			case 101 :
				return new DetailPageModule(context);
			case 200 :
				// Layout 22 gives the shop detail page, and any other non-null layout gives
				// ShopExtraModule.
				if (spotLayout - 22 == 0)
					return new ShopDetailModule(context);
				return new ShopExtraModule(context);
			case 201 :
				return new BigTripListModule(context);
			case 202 :
				return new HoodModule(context);
			case 210 :
				// The variant checks run in order, so the Suyun build always gets OrderListModule.
				// Audit builds choose by layout (35, 37, 39 or 40) and return null for any other
				// layout, so callers can receive null here. All other builds get HomeModule.
				if (AppVariant.isSuyunApp()) {
					return new OrderListModule(context);
				}
				if (AppVariant.isAuditApp()) {
					if (spotLayout - 35 == 0){
						return new UserAssetListModule(context);
					}else if (spotLayout - 37 == 0){
						return new TaskListModule(context);
					}else if (spotLayout - 39 == 0){
						return new BidGoodsModule(context);
					}else if(spotLayout - 40 == 0){
						return new TaskListModule(context);
					}
					return null;
				} else {
					return new HomeModule(context);
				}
			case 100000007 :
				return new GuideModule(context);
			case 100000009 :
				return new DefaultModule(context);
			case 100000010 :
				return new ChartModule(context);
			case 100000011 :
				return new ActivityModule(context);
			case 100000012 :
				return new SearchModule(context);
			case 100000013 :
				return new WebViewModule(context);
			case 100000014 :
				return new ListModule(context);
			case 100000015 :
				return new CommentModule(context);
			case 100000016 :
				return new LinkModule(context);
			case 100000018 :
				ForumConfig.mode = "dazibao";
				return new RequestCodes(context);
			case 100000019 :
				return new ReviewModule(context);
			case 100000020 :
				return new EmailForm(context);
			case 100000021 :
				return new SmsForm(context);
			case 100000022 :
				return new DetailModule(context);
			case 100000023 :
				return new EventModule(context);
			case 100000024 :
				return new MapDetailsModule(context);
			case 100000025 :
				return new FeedModule(context);
			case 100000026 :
				return new BannerModule(context);
			case 100000027 :
				return new ScanModule(context);
			case 100000028 :
				return new SubscribeModule(context);
			case 100000029 :
				return new FormModule(context);
			case 100000030 :
				return new MemberListModule(context);
			case 100000031 :
				return new TextListModule(context);
			case 100000033 :
				return new PayModule(context);
			case 100000034 :
				// Two secrets get their own order modules, and every other app gets the invoice
				// module.
				if (appSecret.equals("54cedfa77cc27")) {
					return new CustomOrderModule(context);
				} else if (appSecret.equals("55114374e79f9")) {
					return new SubsidyOrderModule(context);
				} else {
					return new InvoiceInfo(context);
				}
			case 100000035 :
				return new PayResultModule(context);
			case 100000037 :
				return new SettingsModule(context);
			case 100000038 :
				return new ArModule(context);
			case 100000039 :
				// One secret gets ThemeModule, and every other app gets HomeModule.
				if (appSecret.equals("54cedfa77cc27")) {
					return new ThemeModule(context);
				} else {
					return new HomeModule(context);
				}
			case 100000040 :
				return new OrderModule(context);
			case 100000041 :
				return new LoginModule(context);
			case 100000042 :
				return new OrganizationEditModule(context);
			case 100000043 :
				return new MemberCardModule(context);
			case 100000044 :
				return new AddressModule(context);
			case 100000045 :
				return new NoticeModule(context);
			case 100000046 :
				return new AuthenticationModule(context);
			case 100000047 :
				return new PayOptionModule(context);
			case 100000048 :
				return new TextDisplayModule(context);
			case 100000049 :
				return new ListPanelModule(context);
			case 100000050 :
				return new ContactPickModule(context);
			case 100000052 :
				return new TimelineModule2(context);
			case 100000053 :
				return new SuyunOrderModule(context);
			case 100000054 :
				return new RouteEditModule(context);
			case 100000055 :
				return new RouteDetailsModule(context);
			case 100000056 :
				return new CarOrderConfirmModule(context);
			case 100000057 :
				return new FareEstimateModule(context);
			case 100000058 :
				return new OrderListModule(context);
			case 100000059 :
				return new OrderDetailModule(context);
			case 100000061 :
				return new OrderAllocationModule(context);
			case 100000062 :
				return new TransporterMapModule(context);
			case 100000063 :
				return new OrderSelection(context);
			case 100000064 :
				return new ExtraModule(context);
			case 100000065 :
				return new ShopFormModule(context);
			case 100000066 :
				return new ShopDetailModule(context);
			case 100000067 :
				// Fully qualified because a different DriverAuditModule, from the audit package,
				// is imported.
				return new com.dalrator.sdk.ui.module.suyun.DriverAuditModule(context);
			case 100000068 :
				return new SubsidyFormModule(context);
			case 100000069 :
				return new SubsidyListModule(context);
			case 100000070 :
				return new CouponModule(context);
			case 100000071 :
				return new SystemMessageModule(context);
			case 100000072 :
				return new ItemSelection(context);
			case 100000073 :
				return new RatingModule(context);
			case 100000074 :
				return new MemberModule(context);
			case 100000075 :
				return new FreightOrderStep1(context);
			case 100000076 :
				return new WithdrawFormModule(context);
			case 100000077 :
				return new BuyerBidsModule(context);
			case 100000078 :
				return new BiddingModule(context);
			case 100000079 :
				return new ChooseBidModule(context);
			case 100000080 :
				return new WaybillDetailModule(context);
			case 100000081 :
				return new WalletModule(context);
			case 100000082 :
				return new AlloTicketModule(context);
			case 100000083 :
				return new IncomeDetailModule(context);
			case 100000084 :
				return new AlipayWithdrawModule(context);
			case 100000085 :
				return new BankCardWithdrawModule(context);
			case 100000086 :
				return new WithdrawRecordModule(context);
			case 100000087 :
				return new AboutModule(context);
			case 100000088 :
				return new UploadInfoModule(context);
			// Unknown type codes fall back to HoodModule.
			default :
				return new HoodModule(context);
		}
	}

	public void trackActivity(Activity activity) {
		// The two literals differ, so the condition is always true and tracking always starts.
		if (!"55b86b17c29ef".equals("54066d132ba17"))
			tracker.start(activity);
	}

	public LocationInfo getLocationInfo() {
		// Reads the tracker's current locationInfo field directly; nothing is computed here.
		return tracker.locationInfo;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * Reports the position to the server (AppConfig.locationUrl) in the background.
	 */
	public void uploadLocation(String latitude, String longitude) {
		// The request is built and decorated on the calling thread and sent on a new plain thread.
		// The result is not passed back to the caller.
		final HttpPost post = new HttpPost(AppConfig.locationUrl);
		new LocationPostRequest(latitude, longitude).decorate(post, null);
		new Thread(new Runnable() {
			public void run() {
				AppEngine.execute(post, appContext);
			}
		}).start();
	}

	/**
	 * Stops the tracker that trackActivity started.
	 */
	public void stopTracking() {
		tracker.stop();
	}

	/**
	 * Stays null until initServiceHandle creates and binds a handle.
	 */
	public static ServiceHandle serviceHandle;

}
