package com.dalrator.sdk.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.task.LoginTask2;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the shop job tests: a fresh cart, the login of the seed shipper, views by text. */
public class ShopRunner {

    /** Empties the cart and the order choices that outlive a test. */
    public static void resetCart() {
        CartManager.instance = new CartManager();
        CartManager.street = null;
        CartManager.comment = "";
        PayDialog.setPaidForTest(false);
    }

    /** Starts the app and waits until the start has stored the page tree (down to item 141). */
    public static Activity start(TestServer server, String edition) throws Exception {
        resetCart();
        Activity main = AppRunner.start(server, edition);
        AppRunner.await(() -> AppEngine.findItem(141L, 14L) != null && AppEngine.findItem(1321L, 132L) != null);
        return main;
    }

    /** Logs the seed shipper in through the app's login task. */
    public static void login(Activity activity) throws Exception {
        LoginParams params = new LoginParams();
        params.account = "13800000001";
        params.password = "123456";
        LoginTask2 task = new LoginTask2(params.account, params.password, null, activity, null, null, null);
        task.setLoginListener(params);
        AppConfig.loggedIn = false;
        task.execute(new String[0]);
        AppRunner.await(() -> AppConfig.loggedIn);
    }

    /** The first visible view under root whose text is the given one (null if none). */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views of the given kind under root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> kind) {
        List<T> out = new ArrayList<T>();
        if (kind.isInstance(root)) {
            out.add(kind.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), kind));
            }
        }
        return out;
    }

    /** Taps "+" of a number button the given number of times. */
    public static void plus(ControlNumberButton button, int times) {
        for (int i = 0; i < times; i++) {
            button.getChildAt(2).performClick();
        }
    }
}
