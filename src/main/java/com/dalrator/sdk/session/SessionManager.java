package com.dalrator.sdk.session;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.http.HttpHelper;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.apache.http.client.methods.HttpPost;

/**
 * The logged-in user: the session cookie (kept by HttpHelper as "aycookie"), the user's JSON as
 * the server last sent it, and the login gate of the pages that need a user.
 */
public class SessionManager {
    static final String USER_KEY = "user_json";

    /** The session the server gave, sent as "ssid" by some requests; null when logged out. */
    public static String sessionId;

    static String userJson;

    public static boolean isLoggedIn() {
        return AppConfig.isLoggedIn || AppConfig.loggedIn;
    }

    /**
     * Reads the stored session back: a stored cookie means the user is still logged in.
     */
    public static void prepare() {
        String cookie = HttpHelper.getCookie();
        if (cookie.length() > 0) {
            sessionId = cookie;
            AppConfig.isLoggedIn = true;
        }
        if (userJson == null && AppConfig2.prefs != null)
            userJson = AppConfig2.prefs.getString(USER_KEY, null);
    }

    /** Drops the stored cookie so that a new login does not carry the previous session. */
    public static void resetSession() {
        HttpHelper.setCookie("");
    }

    /** The user's JSON for UserInfo.parse, or null when none was received. */
    public static String getUserJson() {
        if (userJson == null && AppConfig2.prefs != null)
            userJson = AppConfig2.prefs.getString(USER_KEY, null);
        return userJson;
    }

    static void setUserJson(String json) {
        userJson = json;
        if (AppConfig2.prefs != null)
            AppConfig2.prefs.edit().putString(USER_KEY, json).commit();
    }

    /**
     * True when the page needs a logged-in user and there is none: the caller then shows its
     * login view instead of its content.
     */
    public static boolean needsLogin(ActionEvent event, SpotliveModule module, boolean loginRequired) {
        return loginRequired && !isLoggedIn();
    }

    /**
     * Asks the server at url for the user's JSON, keeps it, and hands it to listener.
     */
    public static void requestUserInfo(String url, Context context, ContactPickListener listener) {
        UserInfoTask task = new UserInfoTask(context, url);
        task.setCallback(new UserInfoCallback(listener));
        task.execute(new String[0]);
    }

    /**
     * Forgets the session: cookie, session id, user JSON and the login flags.
     */
    public static void logout(Context context) {
        HttpHelper.setCookie("");
        sessionId = null;
        userJson = null;
        if (AppConfig2.prefs != null)
            AppConfig2.prefs.edit().remove(USER_KEY).commit();
        AppConfig.isLoggedIn = false;
        AppConfig.loggedIn = false;
    }

    static class UserInfoTask extends HttpTask {
        String url;

        UserInfoTask(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        protected ApiResponse request(String... params) {
            HttpPost post = new HttpPost(url == null ? AppConfig.userInfoUrl : url);
            new BaseRequest().decorate(post, null);
            return AppEngine.execute(post, context);
        }
    }

    static class UserInfoCallback implements HttpTask.LoadCallback {
        ContactPickListener listener;

        UserInfoCallback(ContactPickListener listener) {
            this.listener = listener;
        }

        public void onSuccess(String body) {
            setUserJson(body);
            if (listener != null)
                listener.onContactPicked(body);
        }

        public void onFailure(String message) {
        }
    }
}
