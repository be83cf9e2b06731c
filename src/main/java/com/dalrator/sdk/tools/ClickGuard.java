package com.dalrator.sdk.tools;

/**
 * Guards click handlers against a double tap: a click within INTERVAL of the last allowed one is
 * refused.
 */
public class ClickGuard {
    static final long INTERVAL = 500L;
    static long lastClick;

    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < INTERVAL && now >= lastClick)
            return false;
        lastClick = now;
        return true;
    }
}
