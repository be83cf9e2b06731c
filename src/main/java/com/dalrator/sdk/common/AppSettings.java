package com.dalrator.sdk.common;

import android.content.Context;

import com.dalrator.sdk.engine.AppEngine;

/**
 * Build settings read by the content pages.
 */
public class AppSettings {
    /** 0 for a release build. */
    public static int buildType = 0;
    /** Address of one entry of a text list; the entry id is appended. Set by AppConfig.setServer. */
    public static String itemUrlPrefix;

    /**
     * A search typed into a contact list was submitted: the keyboard is closed once there is text.
     */
    public static void handleInput(String text, Context context) {
        if (text != null && text.trim().length() > 0)
            AppEngine.hideKeyboard(context);
    }
}
