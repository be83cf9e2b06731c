/*
 * Tests the location helpers without a server: GeoUtils distances and nearest-first sorting, the
 * navigation intent from NaviLauncher, and the local broadcast sent by EventBroadcaster, whose
 * serialized TransactionEvent is parsed back.
 */
package com.dalrator.sdk.ui.module.location.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.maps.model.LatLng;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.system.event.EventBroadcaster;
import com.dalrator.sdk.system.event.TransactionEvent;
import com.dalrator.sdk.ui.module.audit.model.DriverInfo;
import com.dalrator.sdk.ui.stage.SimpleNaviActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Distances, nearest-first order, navigation start and the local event broadcast. */
@RunWith(RobolectricTestRunner.class)
public class HelperJobsTest {

    /**
     * Builds a DriverInfo with only its coordinates set, which is all that sorting by distance
     * reads.
     */
    static DriverInfo driver(double lat, double lon) {
        DriverInfo d = new DriverInfo();
        d.latitude = lat;
        d.longitude = lon;
        return d;
    }

    @Test
    public void locationHelpers() throws Exception {
        LatLng tiananmen = new LatLng(39.903182, 116.397755);
        LatLng westStation = new LatLng(39.894953, 116.321592);
        double meters = GeoUtils.distanceMeters(tiananmen, westStation);
        // The two points are about 6.5 km apart, with 100 m of tolerance; the kilometre value must
        // equal meters/1000 within 0.01.
        assertEquals(6550, meters, 100);
        assertEquals(meters / 1000, GeoUtils.distanceKilometers(tiananmen, westStation), 0.01);

        DriverInfo far = driver(40.079857, 116.603112), near = driver(39.914093, 116.410886), mid = driver(39.894953, 116.321592);
        List<DriverInfo> drivers = new ArrayList<>(Arrays.asList(far, near, mid));
        // From the reference point, near is under 2 km away, mid about 6.5 km and far over 20 km,
        // so the sorted list must be near, mid, far whatever the input order.
        assertEquals(Arrays.asList(near, mid, far), GeoUtils.sortByDistance(drivers, tiananmen));

        // A plain Activity built by Robolectric is enough to start an intent from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NaviLauncher.startNavigation(screen, 39.9, 116.4);
        Intent navi = shadowOf(screen).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals(39.9, navi.getDoubleExtra("naviEndLatKey", 0), 0);

        // A one-element array lets the anonymous receiver store the value, since it can only
        // capture effectively final locals.
        String[] got = new String[1];
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringExtra("event_serliazation");
            }
        }, new IntentFilter("img_update_event"));
        // Once read back from the event_serliazation extra, the event keeps its values: 42 is
        // expected as item id and 2 as op code.
        new EventBroadcaster().broadcast(new TransactionEvent(7, 2, 42), screen, null);
        AppRunner.await(() -> got[0] != null);
        TransactionEvent back = TransactionEvent.fromJson(got[0]);
        assertEquals(42, back.getItemId());
        assertEquals(2, back.getOpCode());
    }
}
