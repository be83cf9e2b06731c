package com.dalrator.apps.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command, not a test (its name keeps it out of the test run):
 * {@code mvn -q test -Dtest=StartApp [-Dedition=audit] [-Dsecret=55114374e79f9]
 * [-Dlatitude=39.9087 -Dlongitude=116.3975 -Dcity=北京市]}. It plays the host: runs the backend
 * stand-in, points the app's server setting at it (and sets the edition, the stored app secret
 * and the phone's position when given), starts the launcher WelcomeActivity and the Activity it
 * goes on to, runs the main thread until the tab bar shows its first tab and the screen no longer
 * changes, then writes the texts that screen shows to
 * target/start/first-screen.txt (also printed) and its picture to target/start/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void start() throws Exception {
        SharedPreferences.Editor settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("next_ui", 0).edit();
        settings.putString("server_url", server.base);
        String edition = System.getProperty("edition");
        if (edition != null && edition.length() > 0)
            settings.putString("edition", edition);
        settings.commit();
        String secret = System.getProperty("secret");
        if (secret != null && secret.length() > 0) {
            AppConfig2.initDatabase(RuntimeEnvironment.getApplication());
            AppEngine.getSettings().save("uni_key", secret, "dalrator");
        }
        if (System.getProperty("latitude") != null)
            AppRunner.placePhone(Double.parseDouble(System.getProperty("latitude")),
                    Double.parseDouble(System.getProperty("longitude")), System.getProperty("city", ""));

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity screen = next == null ? welcome
                : Robolectric.buildActivity(SpotliveTabBarRootActivity.class, next).setup().get();
        List<String> texts = runUntilSettled(screen);

        File dir = new File("target/start");
        dir.mkdirs();
        PrintWriter out = new PrintWriter(new File(dir, "first-screen.txt"), "UTF-8");
        for (String text : texts) {
            out.println(text);
            System.out.println(text);
        }
        out.close();
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        FileOutputStream png = new FileOutputStream(new File(dir, "first-screen.png"));
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
    }

    /**
     * Runs the main thread (its clock follows the real one, as the start-up's timer and server
     * calls run on other threads) until the tab bar shows a tab's page, no dialog shows and the
     * screen's texts stayed the same for two seconds, at most a minute.
     */
    private static List<String> runUntilSettled(Activity screen) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            List<String> now = new ArrayList<String>();
            collectTexts(screen.getWindow().getDecorView(), now);
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean waiting = dialog != null && dialog.isShowing() || screen instanceof UIViewAcitivity
                    && ((UIViewAcitivity) screen).getCurrentModule() == null;
            if (!now.equals(texts) || waiting || now.isEmpty()) {
                texts = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 2000) {
                break;
            }
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0)
                texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collectTexts(group.getChildAt(i), texts);
        }
    }
}
