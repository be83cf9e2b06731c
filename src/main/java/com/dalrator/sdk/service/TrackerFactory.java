/*
 * Creates a new ServiceHandle and binds it to TrackerService. BIND_AUTO_CREATE starts the service
 * if it is not running, and the method returns what bindService returns, which is false when
 * binding fails.
 */
package com.dalrator.sdk.service;

import android.content.Context;
import android.content.Intent;

import com.dalrator.sdk.handler.ServiceHandle;

/**
 * Creates and binds the connection to the app's background service (TrackerService).
 */
public class TrackerFactory {
    public static ServiceHandle createServiceHandle(Context context) {
        return new ServiceHandle();
    }

    public static boolean bindServiceHandle(Context context, ServiceHandle handle) {
        Intent intent = new Intent(context, TrackerService.class);
        return context.bindService(intent, handle, Context.BIND_AUTO_CREATE);
    }
}
