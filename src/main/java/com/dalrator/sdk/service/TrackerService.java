package com.dalrator.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalrator.sdk.engine.AppConfig2;

/**
 * The background service AppConfig2.initServiceHandle binds: while bound it keeps following the
 * device's position into AppConfig2's location.
 */
public class TrackerService extends Service {
    private TrackerHub tracker = new TrackerHub();

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppConfig2.instance != null)
            tracker.locationInfo = AppConfig2.instance.getLocationInfo();
        tracker.listen(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        tracker.stop();
        super.onDestroy();
    }
}
