package com.dalrator.sdk.ui.module.audit;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.task.HttpTask;
import com.dalrator.sdk.ui.module.task.LoginTask2;
import com.dalrator.sdk.ui.module.audit.task.ApiRequestTask;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps the audit job tests share: place the phone, start, log in, read and confirm dialogs. */
class AuditSteps {

    /** Places the phone at Beijing's centre and starts the app. */
    static Activity start(TestServer server, String edition) throws Exception {
        AppConfig.isLoggedIn = false;
        AppConfig.loggedIn = false;
        AppRunner.placePhone(39.9087, 116.3975, "北京市");
        return AppRunner.start(server, edition);
    }

    /** Opens a page of the synced tree as the app's clicks do, once the start has synced it. */
    static SpotliveModule open(Activity main, long item, long parent, int type, String theme, Long layout)
            throws Exception {
        AppRunner.await(() -> AppEngine.findItem(item, parent) != null);
        return AppRunner.open(main, item, parent, type, theme, layout);
    }

    /** Logs in through the app's login task and waits for the user's JSON. */
    static void login(Activity activity, String phone) throws Exception {
        LoginParams params = new LoginParams();
        params.account = phone;
        params.password = "123456";
        LoginTask2 task = new LoginTask2(phone, "123456", null, activity, s -> { }, null, null);
        task.setLoginListener(params);
        task.execute(new String[0]);
        AppRunner.await(() -> SessionManager.getUserJson() != null && SessionManager.getUserJson().contains(phone));
    }

    /** A small picture file, as the camera and the crop screen hand on. */
    static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Taps a view after ClickGuard's double-tap interval, once the main looper has run. */
    static void tap(View view) throws Exception {
        ShadowLooper.idleMainLooper();
        AppRunner.click(view);
    }

    /** The texts of the dialog shown last. */
    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : AppRunner.texts(d.getWindow().getDecorView());
    }

    /** Taps the confirm button of the AyDialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
                .findViewById(ResourceIds.getId("R.id.aydialog_ok_layout")).performClick();
    }

    /** Asks the server through the app's own request task; returns the answer body. */
    static String ask(Activity activity, String url, JSONObject body) throws Exception {
        final String[] out = new String[1];
        ApiRequestTask task = new ApiRequestTask(activity);
        task.setRequest(url, body);
        task.setCallback(new HttpTask.LoadCallback() {
            public void onSuccess(String b) { out[0] = b; }
            public void onFailure(String m) { out[0] = "failed " + m; }
        });
        task.execute();
        AppRunner.await(() -> out[0] != null);
        return out[0];
    }
}
