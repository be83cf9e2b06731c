/*
 * Static wrapper over the default SharedPreferences: init must run once with a Context before any
 * getter or setter, since every one of them uses the static prefs field, which stays null until
 * then.
 */
package com.dalrator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 设置存取类
 */
public class SharedPrefs {

    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;

    public static void init(Context context) {
        // Later calls are ignored, so the first context passed decides the preferences instance.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static void saveString(String name, String value) {
        editor = prefs.edit();
        editor.putString(name, value);
        // commit writes synchronously, and each save opens a new editor that replaces the shared
        // editor field.
        editor.commit();
    }

    public static String getString(String name, String desvalue) {
        return prefs.getString(name, desvalue);
    }

    public static void saveInt(String name, int value) {
        editor = prefs.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public static int getInt(String name, int desvalue) {
        return prefs.getInt(name, desvalue);
    }

    public static void saveLong(String name, long value) {
        editor = prefs.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public static long getLong(String name, long desvalue) {
        return prefs.getLong(name, desvalue);
    }
}
