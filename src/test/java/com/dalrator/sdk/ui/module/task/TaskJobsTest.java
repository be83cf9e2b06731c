/*
 * Exercises the task classes in two ways. Some run end to end through AppRunner against the test
 * server: the update check, LoginTask, LocalDataHelper and FetchAppInfoTask. Others are called
 * directly, UpdateCheckTask.showUpdatePrompt and LoginTask2.handleResponse, with hand-built
 * ApiResponse objects. installedVersion sets the versionName the package manager reports, which
 * the update check compares with the server's version. The prompt helper detects a new dialog by
 * comparing the latest dialog before and after, so versionComparison's assertions depend on their
 * order and on the hasTishiCount counter kept in SharedPrefs between calls.
 */
package com.dalrator.sdk.ui.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.LoginRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.tools.SharedPrefs;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.userinfo.LoginState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check, LoginTask and the switch states; rules of LoginTask2 and the version check. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Writes into Robolectric's mutable package info for the app's own package, so later reads of
     * versionName return name.
     */
    static void installedVersion(String name) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    @Test
    public void updateCheckPromptsFromTheServersVersion() throws Exception {
        installedVersion("0.9.0"); // the server's app settings say 1.0.0
        Activity main = AppRunner.start(server, ""); // the tab bar runs the check at every start
        // Waits for the prompt's texts to start with its title line; the check runs on its own as
        // part of the start.
        AppRunner.await(() -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("更新提示\n当前已是最新版本"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(prompt).isCancelable()); // optional update
        // The counter is 1 after this first check and becomes 2 after the second run below.
        assertEquals(1, SharedPrefs.getInt("hasTishiCount", 0));
        assertEquals("1765843200", AppEngine.getSettings().findSetting("modify_time_Name", "modify_time_Domain").getValue());
        UpdateCheckTask again = new UpdateCheckTask(main);
        again.execute(new String[0]);
        // Waits on the AsyncTask status, because a silent check leaves nothing on screen to wait
        // for.
        AppRunner.await(() -> again.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertSame(prompt, ShadowDialog.getLatestDialog()); // the next nine checks stay silent
        assertEquals(2, SharedPrefs.getInt("hasTishiCount", 0));
    }

    /** Whether the check shows a new prompt for this server answer; a forced one can't be dismissed. */
    static Boolean prompt(Activity screen, String server, String mustUpdate) {
        Dialog before = ShadowDialog.getLatestDialog();
        // Builds the JSON shape showUpdatePrompt reads: orgSetting.AppUpdate.androidUpdate with
        // version, mustUpdate and an empty message.
        new UpdateCheckTask(screen).showUpdatePrompt(new ApiResponse(0, "{\"orgSetting\":{\"AppUpdate\":{\"androidUpdate\":"
                + "{\"version\":\"" + server + "\",\"mustUpdate\":\"" + mustUpdate + "\",\"message\":\"\"}}}}"));
        Dialog after = ShadowDialog.getLatestDialog();
        // TRUE means a new non-cancelable (forced) dialog, FALSE a new cancelable one, and null
        // means the latest dialog did not change.
        return after == before ? null : !shadowOf(after).isCancelable();
    }

    @Test
    public void versionComparison() throws Exception {
        installedVersion("1.2.9");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Against installed 1.2.9, 1.10.0 prompts because 10 > 2 as numbers, although as text
        // "1.10" sorts before "1.2".
        assertEquals(Boolean.TRUE, prompt(screen, "1.10.0", "1")); // parts compare as numbers
        assertEquals(Boolean.TRUE, prompt(screen, "1.2.10", "1"));
        assertEquals(Boolean.TRUE, prompt(screen, "2.0.0", "1"));
        assertEquals(null, prompt(screen, "1.2.9", "1"));
        // 1.1.99 loses at the second part, 1 < 2, whatever the third part holds; equal and lower
        // versions never prompt.
        assertEquals(null, prompt(screen, "1.1.99", "1"));
        assertEquals(null, prompt(screen, "0.3.0", "1"));
        assertEquals(null, prompt(screen, "1.3", "1")); // only x.y.z is compared
        assertEquals(null, prompt(screen, "", "1"));
        // an optional update prompts on the first of every ten checks
        SharedPrefs.saveInt("hasTishiCount", 9);
        // Starting from 9, and with the counter going up by one per optional check as in the start
        // test, these are checks 10, 11 and 12. Only the 11th shows a cancelable prompt, just as
        // the 1st did.
        assertEquals(null, prompt(screen, "1.3.0", "0"));
        assertEquals(Boolean.FALSE, prompt(screen, "1.3.0", "0"));
        assertEquals(null, prompt(screen, "1.3.0", "0"));
    }

    @Test
    public void loginTaskPassesTheBody() throws Exception {
        Activity main = AppRunner.start(server, "");
        LoginParams params = new LoginParams();
        params.account = "13800000003";
        params.password = "123456";
        String[] body = new String[1];
        // The callback receives the raw login body, which must hold result 0 and the seed user's
        // name.
        new LoginTask(new LoginRequest(null, null, null, params), main, result -> body[0] = result).execute(new String[0]);
        AppRunner.await(() -> body[0] != null);
        assertTrue(body[0], body[0].contains("\"result\": 0") && body[0].contains("王五"));
    }

    @Test
    public void standaloneTasks() throws Exception {
        Activity main = AppRunner.start(server, "");
        // refresh writes the switch states into the default shared preferences under
        // SWITCH_STATES_KEY; the wait ends once the payment entry is there.
        LocalDataHelper.refresh(main);
        AppRunner.await(() -> PreferenceManager.getDefaultSharedPreferences(main)
                .getString(LocalDataHelper.SWITCH_STATES_KEY, "").contains("\"payment\""));
        String[] info = new String[1];
        FetchAppInfoTask fetch = new FetchAppInfoTask(main);
        fetch.setCallback(new HttpTask.LoadCallback() {
            public void onSuccess(String body) {
                info[0] = body;
            }

            public void onFailure(String message) {
                info[0] = "failed";
            }
        });
        fetch.execute(new String[0]);
        AppRunner.await(() -> info[0] != null);
        assertTrue(info[0], info[0].contains("\"app_id\""));
    }

    @Test
    public void loginResultCodes() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The cookie assertions below read AppConfig2.prefs, so it is pointed at this screen's
        // next_ui preferences first.
        AppConfig2.prefs = screen.getSharedPreferences("next_ui", 0);
        int[] refreshed = new int[2];
        // The last two runnables count refreshes; only result 0 runs them, as the final check that
        // refreshed[0] is still 1 shows.
        LoginTask2 task = new LoginTask2(null, null, null, screen, null, () -> refreshed[0]++, () -> refreshed[1]++);
        // Both flags start opposite to what a successful login leaves, so the assertion proves
        // handleResponse set them.
        AppConfig.loggedIn = false;
        LoginState.loginRequired = true;
        task.handleResponse(new ApiResponse(0, "{\"result\":0}"));
        assertTrue(AppConfig.loggedIn && !LoginState.loginRequired);
        assertEquals(1, refreshed[0]);
        assertEquals(1, refreshed[1]);

        task.handleResponse(new ApiResponse(0, "{\"result\":1}"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        task.handleResponse(new ApiResponse(0, "{\"result\":2}"));
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
        // A cookie is planted before result 3 and before status 500, so the test can see that each
        // of these failures empties it.
        AppConfig2.prefs.edit().putString("aycookie", "aysession=1").commit();
        task.handleResponse(new ApiResponse(0, "{\"result\":3}"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig2.prefs.getString("aycookie", null));
        AppConfig2.prefs.edit().putString("aycookie", "aysession=1").commit();
        // The reset makes the assertion see a toast from this response, not the identical one left
        // by result 3.
        ShadowToast.reset();
        task.handleResponse(new ApiResponse(500, "{\"err\":500}"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig2.prefs.getString("aycookie", null));
        ShadowToast.reset();
        // After the reset, the count must stay 0 and no refresh may run.
        task.handleResponse(new ApiResponse(0, "{}")); // no result: nothing shown
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, refreshed[0]);
    }
}
