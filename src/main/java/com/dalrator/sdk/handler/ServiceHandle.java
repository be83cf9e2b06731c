package com.dalrator.sdk.handler;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection to the app's background service; bound tells whether the service is connected.
 */
public class ServiceHandle implements ServiceConnection {
    public boolean bound;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bound = false;
    }
}
