package com.dalrator.sdk.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.http.HttpHelper;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.image.ImageSize;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.ormdb.entities.CoreData.UserMessage;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.HistoryManager;
import com.dalrator.sdk.tools.JsonParser;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.SettingStore;
import com.dalrator.sdk.tools.merchant.MerchantImage;
import com.dalrator.sdk.ui.stage.report.ReportCallback;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.ProgressWebView;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Static entry point of the engine: resources, navigation between pages, the local item store,
 * server calls, image addresses and screen-relative sizes.
 */
public final class AppEngine {

    private static final String TAG = "AppEngine";
    /** Reference screen width the screen-relative sizes are designed for. */
    private static final float BASE_WIDTH = 360f;

    private static int screenWidth = 720;
    private static int screenHeight = 1280;
    private static CloseableHttpClient httpClient;
    private static SettingStore settingStore;
    private static HistoryManager historyManager;
    private static Map<Long, ReportCallback> reportCallbacks = Collections
            .synchronizedMap(new HashMap<Long, ReportCallback>());

    private AppEngine() {
    }

    // ---------------------------------------------------------------- resources

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Opens the page of the given type: the item, its parent, the type, the theme and the layout
     * go into the "next_ui" preferences (keys itemId, parentId, type, theme, spotLayout; a null id
     * removes its key), then the page Activity for the type is started.
     */
    public static void openItem(Long itemId, Long parentId, int type, String theme, Long spotLayout,
            SharedPreferences prefs, Context context) {
        if (prefs == null)
            prefs = AppConfig2.prefs;
        SharedPreferences.Editor editor = prefs.edit();
        putLong(editor, "itemId", itemId);
        putLong(editor, "parentId", parentId);
        putLong(editor, "spotLayout", spotLayout);
        editor.putInt("type", type);
        editor.putString("theme", theme);
        editor.commit();
        Intent intent = new Intent(context, AppConfig2.instance.getModuleClass(type));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void putLong(SharedPreferences.Editor editor, String key, Long value) {
        if (value == null)
            editor.remove(key);
        else
            editor.putLong(key, value.longValue());
    }

    /**
     * Starts the installed app of that package, or its store page when it is not installed.
     */
    public static void openPackage(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log(TAG, "no app for " + packageName);
        }
    }

    /**
     * Restarts the app so that a newly registered key takes effect.
     */
    public static void reloadApp(Context context, LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        clearCache();
        AppContext.restart();
    }

    // ---------------------------------------------------------------- item store

    /**
     * The stored item with that id under that parent; any parent when parentId is null. Null when
     * none is stored.
     */
    public static Item findItem(Long itemId, Long parentId) {
        if (itemId == null)
            return null;
        QueryBuilder<Item> query = AppConfig2.itemDao.queryBuilder().where(ItemDao.Properties.ItemId.eq(itemId));
        if (parentId != null)
            query.where(ItemDao.Properties.ParentId.eq(parentId));
        List<Item> items = query.list();
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The children of an item in their order; limit 0 gives all of them. Ascending order when
     * ascending is 1, descending otherwise.
     */
    public static List<Item> getChildItems(long parentId, int limit, int ascending) {
        QueryBuilder<Item> query = AppConfig2.itemDao.queryBuilder().where(ItemDao.Properties.ParentId.eq(parentId));
        if (ascending == 1)
            query.orderAsc(ItemDao.Properties.Order);
        else
            query.orderDesc(ItemDao.Properties.Order);
        if (limit > 0)
            query.limit(limit);
        return query.list();
    }

    /**
     * The children of an item that have the given type, in their order; limit 0 gives all.
     */
    public static List<Item> getChildItems(long parentId, String type, int limit) {
        QueryBuilder<Item> query = AppConfig2.itemDao.queryBuilder().where(ItemDao.Properties.ParentId.eq(parentId),
                ItemDao.Properties.Type.eq(type)).orderAsc(ItemDao.Properties.Order);
        if (limit > 0)
            query.limit(limit);
        return query.list();
    }

    /**
     * Stores the items of a server answer under the event's item. A stored copy of an item (same
     * id and parent) is updated, others are inserted. With replace, the parent's stored children
     * (of the given type, or all when type is null) are removed first, so items the server no
     * longer sends disappear.
     */
    public static void saveItems(ActionEvent entry, String json, String type, boolean replace) {
        long parentId = entry.getItemId() == null ? 0 : entry.getItemId().longValue();
        List items = JsonParser.parseItems(json, parentId);
        if (replace) {
            List<Item> old = type == null ? getChildItems(parentId, 0, 1) : getChildItems(parentId, type, 0);
            for (Item item : old)
                AppConfig2.itemDao.delete(item);
        }
        for (Object o : items) {
            Item item = (Item) o;
            Item stored = findItem(item.getItemId(), item.getParentId());
            if (stored != null) {
                item.setId(stored.getId());
                AppConfig2.itemDao.update(item);
            } else {
                AppConfig2.itemDao.insert(item);
            }
        }
    }

    /**
     * Drops the stored content, for instance when the language and so the app changed.
     */
    public static void clearCache() {
        if (AppConfig2.itemDao != null)
            AppConfig2.itemDao.deleteAll();
        if (AppConfig2.instance != null && AppConfig2.instance.mediaLoader != null)
            AppConfig2.instance.mediaLoader.clearCache();
    }

    /**
     * Reads the stored login session back at start-up.
     */
    public static void loadConfig() {
        SessionManager.prepare();
    }

    /**
     * Creates the HTTP client, so that a call right after it starts with the stored session.
     */
    public static void prepare() {
        client();
    }

    /**
     * Queues the event for the server: the model handler posts it in the background.
     */
    public static void submit(ActionEvent event) {
        AppConfig2.modelHandler.send(event);
    }

    /**
     * The JSON body of a queued event: the content of the stored message it names. Null when the
     * message is gone.
     */
    public static String toJson(ActionEvent event) {
        if (event.getKey() == null)
            return null;
        UserMessage message = AppConfig2.userMessageDao.load(event.getKey());
        if (message == null || message.getContent() == null)
            return null;
        return message.getContent();
    }

    // ---------------------------------------------------------------- item display

    public static boolean isTitleHidden(Item item) {
        return "1".equals(item.getHideTitle());
    }

    /**
     * True when the item leads to no further level, so no "more" link is offered.
     */
    public static boolean isEnd(Item item) {
        return item.getNext_access_level() == null || item.getNext_access_level().longValue() == 0;
    }

    /** Start time of an event item: its option2. */
    public static String getStartTime(Item item) {
        return item.getOption2();
    }

    /** End time of an event item: its option3. */
    public static String getEndTime(Item item) {
        return item.getOption3();
    }

    /**
     * The item's description, cut to maxLength characters when maxLength is above 0.
     */
    public static String getItemDescription(Item item, int maxLength) {
        if (item == null)
            return null;
        String desc = item.getDescription();
        if (desc != null && maxLength > 0 && desc.length() > maxLength)
            desc = desc.substring(0, maxLength);
        return desc;
    }

    // ---------------------------------------------------------------- server calls

    /**
     * One client for all calls. Only plain http is registered: the platform's own copy of the old
     * Apache SSL classes makes HttpClient's SSL socket factory fail to load. The engine handles
     * gzip and the session cookie itself.
     */
    private static synchronized CloseableHttpClient client() {
        if (httpClient == null) {
            PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(RegistryBuilder
                    .<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .build());
            httpClient = HttpClients.custom().setConnectionManager(connections).disableContentCompression()
                    .disableCookieManagement().build();
        }
        return httpClient;
    }

    /**
     * Runs the POST with the session cookie and returns code 0 and the body on HTTP 200, the HTTP
     * status and body otherwise, -1 and the error when the call failed. Never null.
     */
    public static ApiResponse execute(HttpPost post, Context context) {
        return execute(post, true);
    }

    /**
     * As execute(post, context); withSession false sends the request without the session cookie.
     * A cookie the server sets becomes the session.
     */
    public static ApiResponse execute(HttpPost post, boolean withSession) {
        String cookie = HttpHelper.getCookie();
        if (withSession && cookie.length() > 0)
            post.setHeader("Cookie", cookie);
        try {
            HttpResponse response = client().execute(post);
            int status = response.getStatusLine().getStatusCode();
            byte[] data = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            Header encoding = response.getFirstHeader("Content-Encoding");
            if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue()))
                data = gunzip(data);
            String body = new String(data, "UTF-8");
            String newCookie = cookieOf(response);
            if (newCookie != null)
                HttpHelper.setCookie(newCookie);
            Logger.log(TAG, post.getURI() + " -> " + status);
            return new ApiResponse(status == 200 ? 0 : status, body);
        } catch (Exception e) {
            Logger.log(TAG, post.getURI() + " failed: " + e);
            return new ApiResponse(-1, e.toString());
        }
    }

    private static byte[] gunzip(byte[] data) throws java.io.IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The name=value pairs of the Set-Cookie headers, or null when there are none. */
    private static String cookieOf(HttpResponse response) {
        Header[] headers = response.getHeaders("Set-Cookie");
        if (headers.length == 0)
            return null;
        StringBuilder cookie = new StringBuilder();
        for (Header header : headers) {
            if (cookie.length() > 0)
                cookie.append("; ");
            cookie.append(header.getValue().split(";")[0].trim());
        }
        return cookie.toString();
    }

    public static void cancelTask(AsyncTask task) {
        if (task != null)
            task.cancel(true);
    }

    /**
     * Stores a form (JSON) of the given type as a queued message and returns its key for
     * startTask.
     */
    public static String createTask(String json, int type) {
        long key = AppConfig2.userMessageDao.insert(new UserMessage(null, String.valueOf(type), json));
        return String.valueOf(key);
    }

    /**
     * As createTask(json, type); the callback hears whether the report reached the server.
     */
    public static String createTask(String json, int type, long itemId, String tag, ReportCallback callback) {
        Logger.log(TAG, tag + " for " + itemId);
        String key = createTask(json, type);
        if (callback != null)
            reportCallbacks.put(Long.valueOf(key), callback);
        return key;
    }

    /** Sends the form that createTask stored; it is deleted once the server took it. */
    public static void startTask(String key) {
        submit(new ActionEvent(Long.valueOf(key), null));
    }

    /**
     * Called by the model handler once a queued event was posted.
     */
    public static void onEventSent(ActionEvent event, final boolean success) {
        final ReportCallback callback = reportCallbacks.remove(event.getKey());
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.onReportSent(success);
                }
            });
        }
    }

    /**
     * Downloads the image of the request in the background (the app's start image after an
     * update), so that it is in the media cache when next shown.
     */
    public static void fetchUpdates(Object owner, String time, ImageRequest request) {
        AppConfig2.instance.mediaLoader.load(buildImageUrl(owner, time, request));
    }

    // ---------------------------------------------------------------- settings

    public static synchronized SettingStore getSettings() {
        if (settingStore == null)
            settingStore = new SettingStore();
        return settingStore;
    }

    public static synchronized HistoryManager getAppInfo() {
        if (historyManager == null)
            historyManager = new HistoryManager();
        return historyManager;
    }

    // ---------------------------------------------------------------- images

    /**
     * The request for one image: its id, "1" for a native (uploaded) image or "0", the image type,
     * the repository it sits in and the exact size ("0_0" for the original).
     */
    public static ImageRequest createImageRequest(String id, String nativeValue, String type, String repoName,
            String exact) {
        return new ImageRequest(id, nativeValue, type, repoName, exact);
    }

    /**
     * The address of a requested image at the given version (its time stamp). The owner is the
     * item, page or context asking; a String owner that is an http address replaces the image
     * server.
     */
    public static String buildImageUrl(Object owner, String time, ImageRequest request) {
        String base = AppConfig.imageUrl;
        if (owner instanceof String && ((String) owner).startsWith("http"))
            base = (String) owner;
        if (!base.endsWith("/"))
            base = base + "/";
        return base + request.getRepoName() + "/" + request.getId() + "?ts=" + (time == null ? "0" : time)
                + "&type=" + request.getType() + "&native=" + request.getNativeValue() + "&exact="
                + request.getExact();
    }

    /**
     * The address of a requested image: source is the image's time stamp, or a MerchantImage
     * whose stamp is used.
     */
    public static String buildImageUrl(Object source, ImageRequest request) {
        String time;
        if (source instanceof MerchantImage)
            time = ((MerchantImage) source).timestamp;
        else
            time = source == null ? null : String.valueOf(source);
        return buildImageUrl(null, time, request);
    }

    /**
     * The size of an item's image, from its screen_dpi "width_height" (or "widthxheight"); 0 by 0
     * when unknown.
     */
    public static ImageSize getImageSize(Item item) {
        ImageSize size = new ImageSize();
        int[] dims = parseSize(item.getScreen_dpi());
        size.width = dims[0];
        size.height = dims[1];
        return size;
    }

    /** The item's image shown at the given width, with the height that keeps its proportions. */
    public static ImageLoadOptions getImageSize(int width, Item item) {
        int[] dims = parseSize(item.getScreen_dpi());
        return loadOptions(width, dims[0], dims[1]);
    }

    public static ImageLoadOptions getImageSize(int width, MerchantImage image) {
        return loadOptions(width, image.width, image.height);
    }

    private static ImageLoadOptions loadOptions(int width, int imageWidth, int imageHeight) {
        ImageLoadOptions options = new ImageLoadOptions();
        options.setWidth(width);
        // an unknown size is shown square
        options.setHeight(imageWidth > 0 && imageHeight > 0 ? width * imageHeight / imageWidth : width);
        return options;
    }

    private static int[] parseSize(String text) {
        int[] dims = new int[] { 0, 0 };
        if (text == null)
            return dims;
        String[] parts = text.split("[_xX*]");
        if (parts.length == 2) {
            try {
                dims[0] = Integer.parseInt(parts[0].trim());
                dims[1] = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                dims[0] = 0;
                dims[1] = 0;
            }
        }
        return dims;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * Saves the bitmap as a JPEG file name in the folder dir of the external files (or the app's
     * files when there is no external storage).
     */
    public static void saveBitmap(Context context, String dir, String name, Bitmap bitmap) {
        File root = context.getExternalFilesDir(null);
        if (root == null)
            root = context.getFilesDir();
        File folder = new File(root, dir);
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            Logger.log(TAG, "save failed: " + e);
        }
    }

    // ---------------------------------------------------------------- sizes

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * A size designed for a 360 wide screen, scaled to this screen and kept between min and max
     * (a bound of 0 is no bound).
     */
    public static float scaledSize(float size, float min, float max) {
        float scaled = size * screenWidth / BASE_WIDTH;
        if (min > 0 && scaled < min)
            scaled = min;
        if (max > 0 && scaled > max)
            scaled = max;
        return scaled;
    }

    // ---------------------------------------------------------------- numbers and text

    public static double round(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double round(Double value) {
        return round(value.doubleValue(), 2);
    }

    public static String formatNumber(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** A star rating as the whole score shown beside it. */
    public static int formatScore(float rating) {
        return Math.round(rating);
    }

    /** The default when the value is null, empty or the text "null". */
    public static String valueOrDefault(String value, String defaultValue) {
        if (value == null || value.length() == 0 || value.equals("null"))
            return defaultValue;
        return value;
    }

    /** True when the id or login name is the logged-in user's. */
    public static boolean isCurrentUser(String userId, String loginName) {
        if (!SessionManager.isLoggedIn() || SessionManager.getUserJson() == null)
            return false;
        UserInfo user = UserInfo.parse(SessionManager.getUserJson());
        if (user == null)
            return false;
        return (userId != null && userId.equals(user.getId()))
                || (loginName != null && loginName.equals(user.getLoginName()));
    }

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity))
            return;
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        showToast(text, context);
    }

    // ---------------------------------------------------------------- views

    /**
     * Sets a list view inside a scroll view to the height of all its rows.
     */
    public static void fixListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(0, 0);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Prepares a web view for item pages: JavaScript on, links open inside it, and with
     * zoomable the page can be zoomed.
     */
    public static void setupWebView(ProgressWebView webView, Context context, boolean zoomable) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(zoomable);
        settings.setBuiltInZoomControls(zoomable);
        webView.setWebViewClient(new WebViewClient());
    }

    public static void loadHtml(ProgressWebView webView, String html) {
        webView.loadDataWithBaseURL(AppConfig.serverUrl, html, "text/html", "UTF-8", null);
    }

    public static void destroyWebView(ProgressWebView webView, LinearLayout parent) {
        if (webView == null)
            return;
        if (parent != null)
            parent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Frees what a closed page held: the media loader's downloads are stopped.
     */
    public static void releaseResources(Context context) {
        if (AppConfig2.instance != null && AppConfig2.instance.mediaLoader != null)
            AppConfig2.instance.mediaLoader.stopLoading();
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists())
            file.delete();
    }
}
