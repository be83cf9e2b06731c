/*
 * Walks content pages of the synced tree against the test server: the mosaic home grid, a text
 * list, the map and its point details, the trip list, the about page, the contact directory with
 * its search and letter index, and the app list. Each test starts the app through ContentRunner
 * and opens a page by tapping an entry or by item, parent and type ids. It reads the visible
 * texts, taps, and checks what follows: the page or intent opened, the type stored in prefs or the
 * opened item id. started takes the next activity intent Robolectric recorded for the application,
 * so each call consumes one.
 */
package com.dalrator.sdk.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.ContentRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.itemgrid.HoodModule;
import com.dalrator.sdk.ui.module.suyun.OrderInfo;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    @Rule
    public TestServer server = new TestServer();

    static String shown(View view) {
        return AppRunner.texts(view);
    }

    static Intent started() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mosaicHomeListsTheChildrenInOrderAndOpensATappedCell() throws Exception {
        Activity main = ContentRunner.start(server, "");
        MosaicGridModule grid = (MosaicGridModule) ((UIViewAcitivity) main).getCurrentModule();
        StringBuilder titles = new StringBuilder();
        int community = -1;
        for (int i = 0; i < grid.items.size(); i++) {
            Item item = (Item) grid.items.get(i);
            titles.append(item.getTitle()).append(',');
            // Remembers the list position of the item with id 50; if no item matches, it stays -1.
            community = item.getItemId() == 50L ? i : community;
        }
        assertTrue(titles.toString(), titles.toString().startsWith("叫车,精选机油,美食,洗车服务,发布货源,附近货源,司机认证,我的货源,我的运单,我的竞标,服务指南,"));
        String cells = shown(grid);
        // The rendered cells show the first two titles in the same order as the item list.
        assertTrue(cells, cells.indexOf("叫车") >= 0 && cells.indexOf("叫车") < cells.indexOf("精选机油"));

        // Sleeps so the grid click below is not taken for a double tap.
        Thread.sleep(510);
        // The click position is the item index plus 3, so an item at index 5 is clicked at
        // position 8.
        grid.gridView.performItemClick(null, 3 + community, 0);
        SpotliveModule page = AppRunner.next(StagePage.class).getCurrentModule();
        assertTrue(page instanceof HoodModule);
        // The opened hood page carries the tapped item's id, 50, in its event.
        assertEquals(Long.valueOf(50), page.event.getItemId());
    }

    @Test
    public void textListOpensTheTappedEntrysPage() throws Exception {
        Activity main = ContentRunner.start(server, "");
        SpotliveModule list = AppRunner.open(main, 111L, 10L, 100000031, "", null);
        assertTrue(shown(list), shown(list).contains("北京\n上海"));
        ContentRunner.tap(list, "上海");
        // The tap opens item 1102 asynchronously, so the test polls for it rather than reading it
        // once.
        AppRunner.await(() -> Long.valueOf(1102).equals(ContentRunner.opened()));
        // The opened page's type, 201, is stored under the type key of the prefs.
        assertEquals(201, AppConfig2.prefs.getInt("type", 0));
    }

    @Test
    public void mapPageListsItsPointsAndATappedOneIsShownCalledAndNavigatedTo() throws Exception {
        Activity main = ContentRunner.start(server, "");
        MapModule map = (MapModule) AppRunner.tapEntry(main, "周边网点");
        assertTrue(shown(map), shown(map).contains("王府井服务网点\n前门服务网点"));
        ContentRunner.tap(map, "前门服务网点");
        MapDetailsModule details = (MapDetailsModule) AppRunner.next(StagePage.class).getCurrentModule();
        assertTrue(shown(details), shown(details).contains("前门服务网点\n洗车\n地址: 北京市东城区前门大街2号"));
        assertEquals(View.VISIBLE, details.webView.getVisibility());

        ContentRunner.tap(details, "拨打电话");
        // The call confirmation is an alert dialog; its decor view holds the question and the
        // buttons that are read and tapped.
        View dialog = details.confirmDialog.alertDialog.getWindow().getDecorView();
        assertTrue(shown(dialog), shown(dialog).contains("您确定拨打01065002222吗?"));
        ContentRunner.tap(dialog, "确定");
        Intent call = started();
        // Confirming starts a dial intent, not a direct call, with the tel: URI of the number
        // shown.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01065002222", call.getDataString());

        ContentRunner.tap(details, "地图导航");
        Intent navi = started();
        assertTrue(navi.getComponent().getClassName().endsWith("SimpleNaviActivity"));
        // The navigation activity receives the point's coordinates as double extras; the 1e-9
        // tolerance demands the exact values.
        assertEquals(39.899, navi.getDoubleExtra("naviEndLatKey", 0), 1e-9);
        assertEquals(116.398, navi.getDoubleExtra("naviEndLonKey", 0), 1e-9);
    }

    @Test
    public void tripListStartsASuyunOrderForTheTappedVehicle() throws Exception {
        Activity main = ContentRunner.start(server, "suyun");
        BigTripListModule trips = (BigTripListModule) AppRunner.open(main, 11L, 10L, 201, "", null);
        // The trip list under item 11 shows two vehicles; position 1 below is the second one.
        assertEquals(2, trips.listView.getAdapter().getCount());
        Thread.sleep(510);
        trips.listView.performItemClick(null, 1, 0);
        // The click stores the chosen trip in a static field and its name in OrderInfo.cityName,
        // sets type 100000053 in prefs and starts a StagePage.
        assertEquals("中型货车", BigTripListModule.selectedTrip.getName());
        assertEquals("中型货车", OrderInfo.cityName);
        assertEquals(100000053, AppConfig2.prefs.getInt("type", 0));
        assertTrue(started().getComponent().getClassName().endsWith("StagePage"));
    }

    @Test
    public void aboutPageShowsTheAppsCopyright() throws Exception {
        Activity main = ContentRunner.start(server, "");
        AboutModule about = (AboutModule) AppRunner.tapEntry(main, "关于我们");
        String text = shown(about);
        assertTrue(text, text.contains("关于我们") && text.contains("Compilation Oakfield V2.0.7\nCopyright 2013 Acme Inc. USA"));
    }

    @Test
    public void contactDirectoryOpensTheTappedContact() throws Exception {
        Activity main = ContentRunner.start(server, "");
        ContactModule contacts = (ContactModule) AppRunner.open(main, 60L, 10L, 4, "", null);
        // Contacts load asynchronously; Bob is the last name expected, so once he shows, the list
        // is filled.
        AppRunner.await(() -> shown(contacts).contains("Bob"));
        // Contacts are grouped under index letters: 张三 falls under #, ahead of the A and B groups.
        assertTrue(shown(contacts), shown(contacts).contains("通讯录\n#\n张三\nA\nAlice\nAmy\nB\nBob"));
        ContentRunner.tap(contacts, "Bob");
        assertEquals(Long.valueOf(601), ContentRunner.opened());
        // Opening a contact stores type 2.
        assertEquals(2, AppConfig2.prefs.getInt("type", 0));
    }

    @Test
    public void contactSearchFiltersByTitleAndTheIndexShowsTheTouchedLetter() throws Exception {
        Activity main = ContentRunner.start(server, "");
        ContactModule contacts = (ContactModule) AppRunner.open(main, 60L, 10L, 4, "", null);
        AppRunner.await(() -> shown(contacts).contains("Bob"));
        Thread.sleep(510);
        // The right title button opens the search panel.
        contacts.rightButton.performClick();
        assertEquals(View.VISIBLE, contacts.searchPanel.getVisibility());
        contacts.searchInput.setText("Am");
        // Searching hides the panel and keeps only the contacts matching Am, here Amy under its
        // letter.
        ContentRunner.tap(contacts, "搜索");
        assertEquals(View.GONE, contacts.searchPanel.getVisibility());
        assertFalse(shown(contacts).contains("Alice"));
        assertTrue(shown(contacts), shown(contacts).contains("A\nAmy"));
        contacts.searchInput.setText("无此人");
        // performSearch runs the same search directly; with no match, the list shows the empty
        // text instead of any contact.
        contacts.performSearch();
        assertTrue(shown(contacts), shown(contacts).contains("暂无数据") && !shown(contacts).contains("Amy"));

        contacts.searchInput.setText("");
        contacts.performSearch();
        // The index bar is laid out 270 pixels tall by hand; a touch at y 25 then falls on B,
        // which the slide view shows while the finger is down and hides on release.
        contacts.indexBar.layout(0, 0, 20, 270);
        contacts.indexBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 25, 0));
        assertEquals(View.VISIBLE, contacts.slideView.getVisibility());
        assertEquals("B", contacts.slideView.getText().toString());
        contacts.indexBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 25, 0));
        assertEquals(View.GONE, contacts.slideView.getVisibility());
    }

    @Test
    public void appListRegistersTheTappedApp() throws Exception {
        Activity main = ContentRunner.start(server, "");
        // Registers an app with a register path, name, key, id 307 and flag before the list opens,
        // so the list has this entry to tap.
        AppEngine.getAppInfo().register("register/YOUR_SHIPPER_APP_ID", "示例应用货主端", "YOUR_SHIPPER_APP_ID", "307", "0");
        // Opened with no item or parent ids, only type 100000014.
        SpotliveModule apps = AppRunner.open(main, null, null, 100000014, "", null);
        ContentRunner.tap(apps, "示例应用货主端");
        // Tapping sets appSecret to the app's key and appId to 307, and stores the key as the
        // uni_key setting of dalrator; the secret is polled because it changes asynchronously.
        AppRunner.await(() -> "YOUR_SHIPPER_APP_ID".equals(AppConfig2.appSecret));
        assertEquals("307", AppConfig2.appId);
        assertEquals("YOUR_SHIPPER_APP_ID", AppEngine.getSettings().findSetting("uni_key", "dalrator").getValue());
    }
}
