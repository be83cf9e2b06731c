/*
 * Checks that the nearby driver module orders drivers by distance from the phone's location.
 * driver builds one driver JSON object; the test places the module's location, feeds three drivers
 * to searchDrivers out of order, and reads their names back from the drivers list.
 */
package com.dalrator.sdk.ui.module.audit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.dalrator.sdk.ui.module.audit.model.DriverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuditRulesTest {

    static String driver(String name, double lat, double lon) {
        // All three drivers share user id 1 and differ only in latitude and name.
        return "{\"latitude\":" + lat + ",\"longitude\":" + lon + ",\"user\":{\"id\":1,\"name\":\"" + name + "\"}}";
    }

    /** Nearby vehicle owners are listed nearest first, whatever order the server sends. */
    @Test
    public void nearbyDriversSortByDistance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyDriverModule module = new NearbyDriverModule(activity);
        module.location = new AMapLocation("gps");
        module.location.setLatitude(39.90);
        module.location.setLongitude(116.40);
        // All three lie on longitude 116.40; from the phone at latitude 39.90, 近 is 0.01 degrees
        // away, 中 0.10 and 远 0.30, giving the order 近中远.
        module.searchDrivers("[" + driver("远", 40.20, 116.40) + "," + driver("近", 39.91, 116.40) + ","
                + driver("中", 40.00, 116.40) + "]");
        StringBuilder order = new StringBuilder();
        for (Object d : module.drivers) {
            order.append(((DriverInfo) d).item.getName());
        }
        assertEquals("近中远", order.toString());
    }
}
