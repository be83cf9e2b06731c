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
        // Each text ends with a newline, so contains matches whole labels in sequence.
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("首页\n订单\n消息\n我的\n"));
        String shown = AppRunner.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("叫车\n同城货车\n精选机油\n"));
    }
}
