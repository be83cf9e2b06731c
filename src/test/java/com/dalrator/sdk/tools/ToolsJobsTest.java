/*
 * Tests the tool classes that start-up and reporting use: the parser of the app settings the
 * server sends, the history and setting stores, the report sender with its offline queue, and the
 * asset reader. The start and report tests run the launcher against the test server, while the
 * store tests only open the database.
 */
package com.dalrator.sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.EngineConfig;
import com.dalrator.sdk.engine.store.OrderConfig;
import com.dalrator.sdk.ormdb.entities.CoreData.History;
import com.dalrator.sdk.ui.stage.report.ReportCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    @Rule
    public TestServer server = new TestServer();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void startParsesTheAppSettingsTheServerGives() throws Exception {
        // Clearing these statics first makes the await below wait for this start's parse rather
        // than pass on values an earlier test left.
        JsonParser.insuranceRates = null;
        AppConfig2.giftCards = null;
        AppRunner.start(server, "");
        AppRunner.await(() -> JsonParser.insuranceRates != null);
        assertEquals("1/1000", JsonParser.insuranceRates.get("金牌会员"));
        assertEquals(1, AppConfig2.giftCards.size());
        // The assertion message is the entry data itself, so a failure shows what was parsed.
        assertTrue(EngineConfig.getEntryData(), EngineConfig.getEntryData().contains("北京"));
        assertEquals(2, OrderConfig.categories.size());
        assertEquals(3, OrderConfig.attributes.size());
        assertEquals("http://127.0.0.1/alipay/notify", AppConfig.alipayCallback);
        // Text that is not JSON yields null rather than an exception.
        assertNull(JsonParser.parseAppSettings("not json"));
    }

    @Test
    public void historyIsKeyedBySecretAndAnUnloggedSaveKeepsIt() {
        AppConfig2.initDatabase(app());
        HistoryManager history = new HistoryManager();
        // Entries are keyed by the third argument: a save with last argument 0 leaves an existing
        // entry unchanged, while 1 replaces its name and link but keeps the first icon.
        history.register("link1", "A", "k1", "icon1", "0");
        history.register("link2", "B", "k1", "icon2", "0");
        assertEquals("A", history.findHistory("k1").getAppName());
        history.register("link3", "C", "k1", "icon3", "1");
        History found = history.findHistory("k1");
        assertEquals("C", found.getAppName());
        assertEquals("link3", found.getHistoryLink());
        assertEquals("icon1", found.getAppIconUrl());
        history.register("link4", "D", "k2", "icon4", "0");
        // Only two keys were used, so four saves leave two entries, and an unknown key gives null.
        assertEquals(2, history.listAllHistory().size());
        assertNull(history.findHistory("k3"));
    }

    @Test
    public void settingsAreKeyedByNameAndDomain() {
        AppConfig2.initDatabase(app());
        SettingStore settings = new SettingStore();
        // Rows are keyed by name and domain: the second save updates the first row and the third
        // adds a row, so three saves make two rows, and deleting one pair leaves the other.
        settings.save("n", "1", "d");
        settings.save("n", "2", "d");
        settings.save("n", "3", "e");
        assertEquals(2, AppConfig2.varSettingDao.loadAll().size());
        assertEquals("2", settings.findSetting("n", "d").getValue());
        settings.deleteSetting("n", "d");
        assertNull(settings.findSetting("n", "d"));
        assertEquals("3", settings.findSetting("n", "e").getValue());
    }

    @Test
    public void aReportReachesTheServerOrStaysQueued() throws Exception {
        AppConfig2.prefs = null;
        app().getSharedPreferences("next_ui", 0).edit().putString("server_url", server.base).commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        final List<Boolean> sent = new ArrayList<Boolean>();
        ReportCallback callback = new ReportCallback() {
            public void onReportSent(boolean success) {
                sent.add(success);
            }
        };
        // A report the server accepts is passed as success to the callback and leaves nothing
        // queued.
        ReportSender.sendReport(2, 11L, callback);
        AppRunner.await(() -> sent.size() == 1);
        assertEquals(Boolean.TRUE, sent.get(0));
        assertEquals(0, AppConfig2.userMessageDao.loadAll().size());
        // With nothing expected to answer on port 1, the next report fails and is queued as a user
        // message with form name report and its item id.
        AppConfig.setServer("http://127.0.0.1:1/");
        ReportSender.sendReport(1, 12L, callback);
        AppRunner.await(() -> sent.size() == 2);
        assertEquals(Boolean.FALSE, sent.get(1));
        String queued = AppConfig2.userMessageDao.loadAll().get(0).getContent();
        assertTrue(queued, queued.contains("\"formname\":\"report\"") && queued.contains("\"item_id\":12"));
    }

    @Test
    public void readAssetGivesTheTextOrThrows() {
        assertTrue(AssetReader.readAsset(app(), "geoid_map/README.md").startsWith("These binary protos"));
        try {
            AssetReader.readAsset(app(), "missing.txt");
            fail();
        } catch (RuntimeException e) {
            // A missing asset comes out as a RuntimeException whose cause is the IOException from
            // opening it.
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }
}
