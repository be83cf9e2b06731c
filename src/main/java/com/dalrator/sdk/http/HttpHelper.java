package com.dalrator.sdk.http;

import android.content.Context;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.session.SessionManager;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;

import java.util.HashMap;
import java.util.Map;

/**
 * The session cookie ("aycookie" in AppConfig2.prefs) that every request carries, the headers a
 * WebView sends with it, and the last position LocationHolder received.
 */
public class HttpHelper {
    public static final String COOKIE_KEY = "aycookie";

    public static String latitude;
    public static String longitude;

    public static String getCookie() {
        if (AppConfig2.prefs == null)
            return "";
        String cookie = AppConfig2.prefs.getString(COOKIE_KEY, "");
        return cookie == null ? "" : cookie;
    }

    /** Keeps the session cookie; an empty one ends the session. */
    public static void setCookie(String cookie) {
        if (cookie == null)
            cookie = "";
        if (AppConfig2.prefs != null)
            AppConfig2.prefs.edit().putString(COOKIE_KEY, cookie).commit();
        SessionManager.sessionId = cookie.length() == 0 ? null : cookie;
    }

    /** The request headers of BaseRequest plus the cookie, for WebView.loadUrl. */
    public static Map<String, String> getHeaders() {
        HttpPost post = new HttpPost();
        new BaseRequest().decorate(post, null);
        Map<String, String> headers = new HashMap<String, String>();
        for (Header header : post.getAllHeaders()) {
            if (header.getValue() != null)
                headers.put(header.getName(), header.getValue());
        }
        headers.remove("Accept-Encoding");
        String cookie = getCookie();
        if (cookie.length() > 0)
            headers.put("Cookie", cookie);
        return headers;
    }

    /**
     * Asks the given address for the user's JSON once a login succeeded; SessionManager keeps
     * the answer.
     */
    public static void sendAfterLogin(String url, Context context, Object extra) {
        SessionManager.requestUserInfo(url, context, null);
    }
}
