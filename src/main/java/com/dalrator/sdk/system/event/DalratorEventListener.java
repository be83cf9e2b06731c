package com.dalrator.sdk.system.event;

import android.content.BroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers kept for the events EventBroadcaster sends; clearListeners drops them when the
 * app shuts down. No receiver is added in this tree, so the list stays empty.
 */
public class DalratorEventListener {
    static final List<BroadcastReceiver> listeners = new ArrayList<BroadcastReceiver>();

    public static synchronized void clearListeners() {
        listeners.clear();
    }
}
