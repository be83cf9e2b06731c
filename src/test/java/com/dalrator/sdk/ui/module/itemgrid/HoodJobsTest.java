/*
 * Covers the mixed-layout home module. openHood opens module 50 and waits until its timer field is
 * null, which the tests take as loading done, and setting reads a value from the engine settings.
 * Two tests check which sections and items show, in which order, and what a tap opens, using
 * ContentRunner.opened for the item id. The last two tap the switch title with and without the
 * audit flag at start. With the flag, the app secret, settings and history change and the app
 * relaunches; without it, only the item opens.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.ContentRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HoodJobsTest {

    @Rule
    public TestServer server = new TestServer();

    static HoodModule openHood(Activity main) throws Exception {
        HoodModule hood = (HoodModule) AppRunner.open(main, 50L, 10L, 1, "2", null);
        // Reading the text before the timer clears could miss sections that are still loading.
        AppRunner.await(() -> hood.timer == null);
        return hood;
    }

    static String setting(String name, String domain) {
        return AppEngine.getSettings().findSetting(name, domain).getValue();
    }

    @Test
    public void hoodShowsEverySectionAndOpensATappedItem() throws Exception {
        HoodModule hood = openHood(ContentRunner.start(server, ""));
        String text = AppRunner.texts(hood);
        for (String shown : new String[] {"列表乙", "面板区", "宫格甲", "网格甲", "横排甲", "双列甲", "按钮甲", "切换乙"}) {
            assertTrue(shown + " in\n" + text, text.contains(shown));
        }
        // Taps by shown text; opened returns the id of the item that the tap opened.
        ContentRunner.tap(hood, "宫格甲");
        assertEquals(Long.valueOf(5031), ContentRunner.opened());
        ContentRunner.tap(hood, "按钮甲");
        assertEquals(Long.valueOf(5091), ContentRunner.opened());
    }

    @Test
    public void hoodOrdersSectionsAndItemsByTheirOrderAndHidesHiddenTitles() throws Exception {
        String text = AppRunner.texts(openHood(ContentRunner.start(server, "")));
        int last = -1;
        // Each section title must appear after the previous one; indexOf gives -1 for a missing
        // title, which also fails the check.
        for (String section : new String[] {"面板区", "宫格区", "横排区", "双列区", "按钮区", "切换区"}) {
            assertTrue(section + " after the one before in\n" + text, text.indexOf(section) > last);
            last = text.indexOf(section);
        }
        // Inside a section the 乙 item comes before 甲, so items follow their order and not their
        // name.
        assertTrue(text, text.contains("列表乙\n列表甲") && text.contains("宫格乙\n宫格甲") && text.contains("双列乙\n双列甲"));
        // A hidden title, such as the list section's, stays off screen while its items show; the
        // other two strings must be absent altogether.
        assertFalse(text, text.contains("列表区") || text.contains("横排乙") || text.contains("空区"));
    }

    @Test
    public void switchTitleRegistersTheOtherEditionAndSavesItsSettings() throws Exception {
        Activity main = ContentRunner.start(server, "audit");
        String before = AppConfig2.appSecret;
        HoodModule hood = openHood(main);
        // Clears earlier started activities so that the next one read is the relaunch caused by
        // the switch.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ContentRunner.tap(hood, "执行切换物流世界车主版");
        // The switch completes after the tap returns, so the test waits for the new secret before
        // reading the settings it saved.
        AppRunner.await(() -> "YOUR_APP_ID_1".equals(AppConfig2.appSecret));
        assertEquals("YOUR_APP_ID_1", setting("uni_key", "dalrator"));
        assertEquals("308", setting("appid_name", "appid_domain"));
        // The secret in use before the switch is kept under the old_secretkey setting.
        assertEquals(before, setting("old_secretkey_name", "old_secretkey_domain"));
        assertTrue(AppEngine.getAppInfo().findHistory("YOUR_APP_ID_1") != null);
        String relaunched = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName();
        assertTrue(relaunched, relaunched.endsWith("WelcomeActivity"));
    }

    @Test
    public void switchTitleOnlyOpensItsItemWhereSwitchingIsOff() throws Exception {
        Activity main = ContentRunner.start(server, "");
        String before = AppConfig2.appSecret;
        ContentRunner.tap(openHood(main), "执行切换物流世界车主版");
        assertEquals(Long.valueOf(5101), ContentRunner.opened());
        // The sleep and a trivially true await give a switch time to happen, so an unchanged
        // secret means none was started.
        Thread.sleep(300);
        AppRunner.await(() -> true);
        assertEquals(before, AppConfig2.appSecret);
    }
}
