/*
 * Robolectric tests that drive the app launcher against a local test server and check the engine's
 * start-up jobs through their stored results. The covered jobs are replay of queued user messages,
 * app registration, the device id, the choice of secret and app id, database tables, the share
 * flow, session counting, recent-action timing, event dispatch and favourites. All but the
 * database test go through launch, which writes the server address and edition into the
 * preferences the launcher reads and then builds WelcomeActivity. State sits in static fields of
 * AppConfig2, AppEngine and FavoriteManager, which the tests read and set directly.
 */
package com.dalrator.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.apps.xiaoxiongyang.R;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.History;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.ormdb.entities.CoreData.UserMessage;
import com.dalrator.sdk.tools.SettingStore;
import com.dalrator.sdk.tools.share.form.SmsForm;
import com.dalrator.sdk.ui.module.callback.ActionCallback;
import com.dalrator.sdk.ui.module.listener.ModuleListener;
import com.dalrator.sdk.ui.stage.ayshare.AyShareActivity;

import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {

    /**
     * Each test gets a local server from this rule, and its base address is what launch stores as
     * server_url.
     */
    @Rule
    public TestServer server = new TestServer();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the launcher (AppConfig2, initDatabase, init) for the edition, without the tab bar. */
    Activity launch(String edition) {
        // Resetting the static prefs field to null keeps a launch from reusing the preferences
        // object an earlier launch left there.
        AppConfig2.prefs = null;
        // commit, unlike apply, writes synchronously, so the values are stored before the activity
        // is built below.
        app().getSharedPreferences("next_ui", 0).edit().putString("server_url", server.base)
                .putString("edition", edition).commit();
        // setup takes the activity through create, start and resume, so the launcher's start-up
        // code has run when this returns; work it starts in the background may still be pending,
        // which is why the tests await their results.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void startReplaysStoredMessagesRegistersTheAppAndKeepsItsDeviceId() throws Exception {
        // The database must be open before messages can be queued for the launcher to find.
        AppConfig2.initDatabase(app());
        final long form = AppConfig2.userMessageDao.insert(new UserMessage(null, "1", "[{\"formname\":\"feedback\",\"data\":{\"message\":\"hi\"}}]"));
        long dropped = AppConfig2.userMessageDao.insert(new UserMessage(null, "5", "x"));
        long kept = AppConfig2.userMessageDao.insert(new UserMessage(null, "9", "y"));
        launch("");
        // The form message disappearing marks the replay as done, so the dropped type 5 message
        // and the kept type 9 message are checked only after the replay has finished.
        AppRunner.await(() -> AppConfig2.userMessageDao.load(form) == null);
        assertNull(AppConfig2.userMessageDao.load(dropped));
        assertNotNull(AppConfig2.userMessageDao.load(kept));
        // Registration stores a history entry keyed by the default secret and named after the
        // app's name resource.
        History history = AppEngine.getAppInfo().findHistory("55b86b17c29ef");
        assertEquals(app().getString(R.string.xiaoxiongyang_app_name), history.getAppName());
        String device = AppConfig2.deviceId;
        assertFalse(device.isEmpty());
        // A second launch must reuse the stored device id rather than make a new one.
        launch("");
        assertEquals(device, AppConfig2.deviceId);
    }

    @Test
    public void secretAndAppIdFollowTheStoredSettingsAndInMultilingualTheLanguage() {
        launch("");
        SettingStore settings = AppEngine.getSettings();
        assertEquals("55b86b17c29ef", AppConfig2.appSecret);
        assertEquals("305", AppConfig2.appId);
        // Both values are also written to the setting store under a name and a domain, and the
        // saves below change them there.
        assertEquals("55b86b17c29ef", settings.findSetting("uni_key", "dalrator").getValue());
        assertEquals("305", settings.findSetting("appid_name", "appid_domain").getValue());
        settings.save("uni_key", "5513719eb971e", "dalrator");
        settings.save("appid_name", "77", "appid_domain");
        // After other values are saved, the next launch picks them up, so the stored settings
        // decide both values.
        launch("");
        assertEquals("5513719eb971e", AppConfig2.appSecret);
        assertEquals("77", AppConfig2.appId);
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRENCH);
            // In the multilingual edition a non-default stored secret is kept as it is.
            launch("multilingual");
            assertEquals("5513719eb971e", AppConfig2.appSecret);
            assertEquals("77", AppConfig2.appId);
            // With the first secret stored again, the multilingual edition chooses by language:
            // under the French locale it switches to another secret and app id pair.
            settings.save("uni_key", "55b86b17c29ef", "dalrator");
            launch("multilingual");
            assertEquals("5559c46547dcb", AppConfig2.appSecret);
            assertEquals("295", AppConfig2.appId);
        } finally {
            // Restoring the default locale in finally keeps the French locale from leaking into
            // later tests in the same process.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void initDatabaseOpensTablesThatKeepTheirRows() {
        AppConfig2.initDatabase(app());
        Item item = new Item();
        item.setItemId(501L);
        item.setParentId(50L);
        item.setTitle("标题");
        item.setOption9("18");
        item.setSpotLayout(35L);
        AppConfig2.itemDao.insert(item);
        long key = AppConfig2.userMessageDao.insert(new UserMessage(null, "1", "{}"));
        // Opening the database a second time must keep the rows inserted through the first set of
        // DAOs.
        AppConfig2.initDatabase(app());
        // Querying by parent id checks that the columns map back to the same fields, including the
        // optional text and layout values.
        List<Item> found = AppConfig2.itemDao.queryBuilder().where(ItemDao.Properties.ParentId.eq(50L)).list();
        assertEquals(1, found.size());
        assertEquals("标题", found.get(0).getTitle());
        assertEquals("18", found.get(0).getOption9());
        assertEquals(Long.valueOf(35), found.get(0).getSpotLayout());
        found.get(0).setTitle("新");
        AppConfig2.itemDao.update(found.get(0));
        assertEquals("新", AppConfig2.itemDao.load(found.get(0).getId()).getTitle());
        assertEquals("{}", AppConfig2.userMessageDao.load(key).getContent());
        AppConfig2.itemDao.delete(found.get(0));
        assertEquals(0, AppConfig2.itemDao.loadAll().size());
    }

    @Test
    public void shareItemOpensTheChannelsAndAChannelOpensItsForm() throws Exception {
        Activity main = launch("");
        // The first argument becomes the item id of the share event, as the last assertion checks.
        AppConfig2.shareItem(main, "11", "10");
        AyShareActivity share = AppRunner.next(AyShareActivity.class);
        ViewGroup channels = (ViewGroup) share.findViewById(R.id.ayshare_channels);
        // Two channel rows are expected; tapping the second closes the channel picker and opens
        // that channel's form on a new stage page.
        assertEquals(2, channels.getChildCount());
        channels.getChildAt(1).performClick();
        assertTrue(share.isFinishing());
        SmsForm form = (SmsForm) AppRunner.next(com.dalrator.sdk.ui.stage.page.StagePage.class).getCurrentModule();
        assertEquals(Long.valueOf(11), form.event.getItemId());
    }

    @Test
    public void sessionsCountTimesExpireAndEventsReachTheServer() throws Exception {
        launch("");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification shows whether an end of session cleared the notification area.
        manager.notify(0, new Notification());
        // Ending with no session open does not clear it, and after two begins the first end does
        // not clear it either; only the end that matches the first begin empties the manager.
        AppConfig2.endSession();
        AppConfig2.beginSession();
        AppConfig2.beginSession();
        AppConfig2.endSession();
        assertEquals(1, Shadows.shadowOf(manager).size());
        AppConfig2.endSession();
        assertEquals(0, Shadows.shadowOf(manager).size());

        assertFalse(AppConfig2.isRecent("pay"));
        AppConfig2.recordTime("pay");
        assertTrue(AppConfig2.isRecent("pay"));
        // Back-dating the stored time probes the limit: 59000 ms ago still counts as recent, 60000
        // ms ago does not, and that expired check also removes the key.
        AppConfig2.timestamps.put("pay", System.currentTimeMillis() - 59000);
        assertTrue(AppConfig2.isRecent("pay"));
        AppConfig2.timestamps.put("pay", System.currentTimeMillis() - 60000);
        assertFalse(AppConfig2.isRecent("pay"));
        assertFalse(AppConfig2.timestamps.containsKey("pay"));

        final int[] shown = {0};
        // Counts how often dispatch asks the caller to show its loading indicator.
        ActionCallback caller = new ActionCallback() {
            public void showLoading() {
                shown[0]++;
            }
        };
        final long silent = AppConfig2.userMessageDao.insert(new UserMessage(null, "1", "[{\"formname\":\"a\"}]"));
        final long loud = AppConfig2.userMessageDao.insert(new UserMessage(null, "1", "[{\"formname\":\"b\"}]"));
        long none = AppConfig2.userMessageDao.insert(new UserMessage(null, "1", "[{\"formname\":\"c\"}]"));
        // The silent type id is expected to skip the loading indicator, type 1 to show it, and an
        // event with no callback leaves its queued message stored.
        AppConfig2.instance.dispatchEvent(new ActionEvent(silent, null, AppConfig.silentTypeId), caller);
        AppConfig2.instance.dispatchEvent(new ActionEvent(loud, null, 1), caller);
        AppConfig2.instance.dispatchEvent(new ActionEvent(none, null, 1), null);
        AppRunner.await(() -> AppConfig2.userMessageDao.load(silent) == null && AppConfig2.userMessageDao.load(loud) == null);
        // The single call comes from the type 1 event, so the silent event did not show loading.
        assertEquals(1, shown[0]);
        assertNotNull(AppConfig2.userMessageDao.load(none));
    }

    @Test
    public void favouritesAreAddedRemovedAndToggledAndKeptInTheDatabase() {
        Activity page = launch("");
        final int[] refreshed = {0};
        ModuleListener module = new ModuleListener() {
            public void refreshFavorite() {
                refreshed[0]++;
            }
        };
        Item item = new Item();
        item.setItemId(61L);
        item.setParentId(6L);
        item.setTitle("照片");
        AppConfig2.itemDao.insert(item);
        // Adding the same item twice must still leave one favourite after init reloads the list
        // from the database.
        FavoriteManager.addFavorite(item, page, 100000012, module, "picture");
        FavoriteManager.addFavorite(item, page, 100000012, module, "picture");
        FavoriteManager.init();
        assertEquals(1, FavoriteManager.getFavorites("picture").size());
        assertEquals("照片", FavoriteManager.getFavorites("picture").get(0).getTitle());
        assertEquals(0, FavoriteManager.getFavorites("product").size());
        FavoriteManager.removeFavorite(FavoriteManager.findFavorite(61L), page, module, "picture");
        assertFalse(FavoriteManager.isFavorite(61L));
        // Three refreshes: one for each add call, the duplicate included, and one for the removal.
        assertEquals(3, refreshed[0]);
        // addOrRemoveFavorite returns the item when it adds it and null when it removes it, and
        // each change survives a reload through init.
        assertEquals("照片", FavoriteManager.addOrRemoveFavorite(61L).getTitle());
        FavoriteManager.init();
        assertTrue(FavoriteManager.isFavorite(61L));
        assertNull(FavoriteManager.addOrRemoveFavorite(61L));
        FavoriteManager.init();
        assertFalse(FavoriteManager.isFavorite(61L));
    }
}
