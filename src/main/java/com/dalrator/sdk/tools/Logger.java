package com.dalrator.sdk.tools;

import android.util.Log;

/**
 * Debug output. enabled marks a debug build: messages go to the log only then.
 */
public class Logger {
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled)
            Log.d(tag, String.valueOf(msg));
    }
}
