package com.dalrator.apps.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void launcherShowsTheServersTopPagesAsTabs() throws Exception {
        final Activity main = AppRunner.start(server, "");
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("我的"));
        String shown = AppRunner.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("首页") && shown.contains("订单"));
    }
}
