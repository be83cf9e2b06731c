package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.task.LoginTask2;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the user-centre job tests: the login of a seed user, list rows, the latest dialog. */
public class UserSteps {

    /** Logs a seed user in through the app's login task. */
    public static void login(Activity activity, String phone) throws Exception {
        LoginParams params = new LoginParams();
        params.account = phone;
        params.password = "123456";
        LoginTask2 task = new LoginTask2(phone, "123456", null, activity, null, null, null);
        task.setLoginListener(params);
        AppConfig.loggedIn = false;
        task.execute(new String[0]);
        AppRunner.await(() -> AppConfig.loggedIn);
    }

    /** The texts of every row the list's adapter holds, headers included. */
    public static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(AppRunner.texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /**
     * Taps a view as a user would, past the app's double-tap guard (ClickGuard reads the real
     * System.currentTimeMillis, which Robolectric's clock does not move).
     */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** Taps a row of the list, past the double-tap guard. */
    public static void tap(ListView list, int row) throws InterruptedException {
        Thread.sleep(600);
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
    }

    /** The texts of the dialog shown last. */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : AppRunner.texts(dialog.getWindow().getDecorView());
    }

    /** Taps the positive (yes) or negative button of the CustomDialog shown last. */
    public static void answer(boolean yes) throws InterruptedException {
        String button = yes ? "R.id.custom_dialog_positive" : "R.id.custom_dialog_negative";
        click(ShadowDialog.getLatestDialog().findViewById(ResourceIds.getId(button)));
    }
}
