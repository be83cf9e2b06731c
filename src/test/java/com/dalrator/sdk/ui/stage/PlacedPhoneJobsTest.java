/*
 * Places the phone at one coordinate and city, then checks that the AMap LocationHelper and the
 * app's own tracked LocationInfo both report that fix. It also checks that the navigation screen
 * opened from the map details page for a Tianjin route point gives a route of about 115 km. The
 * test waits for the tab bar texts before asking for a location or opening a module.
 */
package com.dalrator.sdk.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.ContentRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.handler.LocationInfo;
import com.dalrator.sdk.ui.module.MapDetailsModule;
import com.dalrator.sdk.ui.module.location.model.RoutePoint;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone placed once: the AMap locator, the app's tracker and the navigation page agree. */
@RunWith(RobolectricTestRunner.class)
public class PlacedPhoneJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void placedInBeijingBothLocatorsAgreeAndTianjinIsAbout115KmAway() throws Exception {
        AppRunner.placePhone(39.9087, 116.3975, "北京市");
        Activity main = AppRunner.start(server, "");
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("首页\n订单\n消息\n我的\n"));
        // A one-element array lets the anonymous callback store what it receives, since a captured
        // local must be effectively final.
        AMapLocation[] amap = new AMapLocation[1];
        new LocationHelper(main).requestLocation(new LocationHelper.LocationCallback() {
            public void onLocationReceived(AMapLocation location) {
                amap[0] = location;
            }

            // On failure the slot stays null, so the wait below never sees a location.
            public void onLocationFailed() {
            }
        });
        AppRunner.await(() -> amap[0] != null);
        LocationInfo tracked = AppConfig2.instance.getLocationInfo();
        assertEquals("北京市", amap[0].getCity());
        assertEquals(39.9087, amap[0].getLatitude(), 1e-9);
        assertEquals(116.3975, amap[0].getLongitude(), 1e-9);
        // The tracker keeps coordinates as strings, so they are parsed before comparing within
        // 1e-9.
        assertEquals(39.9087, Double.parseDouble(tracked.getLatitude()), 1e-9);
        assertEquals(116.3975, Double.parseDouble(tracked.getLongitude()), 1e-9);

        RoutePoint tianjin = new RoutePoint();
        tianjin.setTitle("天津");
        tianjin.setLatitude(39.0842);
        tianjin.setLongitude(117.2009);
        tianjin.setStartTime(50L);
        // Set before the module opens, as the point the details page navigates to.
        MapDetailsModule.poiInfo = tianjin;
        MapDetailsModule details = (MapDetailsModule) AppRunner.open(main, 50L, 10L, 100000024, "", null);
        ContentRunner.tap(details, "地图导航");
        Activity navi = AppRunner.next(SimpleNaviActivity.class);
        AppRunner.await(() -> AppRunner.texts(navi.getWindow().getDecorView()).contains("公里"));
        // The number between "全程" and "公里" is checked against 115 ± 5. The straight-line gap works
        // out to about 115 km: 0.82° of latitude is about 92 km, and 0.80° of longitude at about
        // 39.5° is about 69 km.
        Matcher km = Pattern.compile("全程 ([0-9.]+) 公里").matcher(AppRunner.texts(navi.getWindow().getDecorView()));
        assertTrue(km.find());
        assertEquals(115, Double.parseDouble(km.group(1)), 5);
    }
}
