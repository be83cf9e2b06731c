/*
 * Checks that the first back press on the tab bar screen asks before leaving, that a quick repeat
 * shows no second dialog, and that only the dialog's OK closes the app. Also checks that starting
 * against an unreachable server shows the connection failure toast.
 */
package com.dalrator.sdk.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.ResourceIds;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tab bar's exit confirmation and its start-up message when the server is away. */
@RunWith(RobolectricTestRunner.class)
public class TabBarJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void backAsksOnceBeforeTheAppCloses() throws Exception {
        Activity main = AppRunner.start(server, "");
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("我的"));
        main.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(asked.getWindow().getDecorView()).contains("确定退出吗?"));
        main.onBackPressed(); // a quick second press shows no second dialog
        assertSame(asked, ShadowDialog.getLatestDialog());
        asked.dismiss();
        // After dismissing, the main looper idles for one second; only then does a back press open
        // a new dialog, unlike the quick press before.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(asked, again);
        // Showing the dialog alone does not finish the screen; the tap on its OK layout does.
        assertFalse(main.isFinishing());
        AppRunner.click(again.findViewById(ResourceIds.getId("R.id.aydialog_ok_layout")));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startWithoutTheServerSaysSo() throws Exception {
        // Nothing normally listens on port 9 of the local machine, so start-up requests fail and
        // must end in the "网络连接失败" toast.
        server.base = "http://127.0.0.1:9/";
        AppRunner.start(server, "");
        AppRunner.await(() -> ShadowToast.showedToast("网络连接失败"));
    }
}
