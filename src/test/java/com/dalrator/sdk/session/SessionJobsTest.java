/*
 * Checks the login gate of SessionManager against the test server. After a logout the gate demands
 * login only when the caller asks for it. A correct login opens it and stores the user's data, and
 * the stored session reopens it after the in-memory flag is cleared. Logins go through login,
 * which runs the app's login task and waits until it finishes, so a failed attempt is over before
 * the next one starts.
 */
package com.dalrator.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.task.LoginTask2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void loginGateOpensWithTheStoredSessionAndClosesOnLogout() throws Exception {
        // The launcher is built the same way as in the engine tests, with the test server's
        // address in the preferences it reads.
        AppConfig2.prefs = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("next_ui", 0).edit()
                .putString("server_url", server.base).commit();
        Activity page = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // After the logout there is no session, and needsLogin is then true only when its third
        // argument is true.
        SessionManager.logout(page);
        assertTrue(SessionManager.needsLogin(null, null, true));
        assertFalse(SessionManager.needsLogin(null, null, false));

        final List<String> users = new ArrayList<String>();
        ContactPickListener target = new ContactPickListener() {
            public void onContactPicked(String result) {
                users.add(result);
            }
        };
        // The wrong password must not reach the target, so after both attempts it holds one
        // result, from the correct login.
        login(page, "13800000001", "wrong", target);
        login(page, "13800000001", "123456", target);
        AppRunner.await(() -> users.size() == 1);
        assertFalse(SessionManager.needsLogin(null, null, true));
        assertEquals("13800000001", UserInfo.parse(SessionManager.getUserJson()).getPhone());

        AppConfig.loggedIn = false; // as after a restart: the stored cookie is the session
        SessionManager.prepare();
        assertFalse(SessionManager.needsLogin(null, null, true));
        SessionManager.logout(page);
        // After a logout, prepare finds no stored session, so the gate closes and the stored user
        // data is gone.
        SessionManager.prepare();
        assertTrue(SessionManager.needsLogin(null, null, true));
        assertEquals(null, SessionManager.getUserJson());
    }

    public static void login(Activity page, String account, String password, ContactPickListener target) throws Exception {
        LoginParams params = new LoginParams();
        params.account = account;
        params.password = password;
        params.code = "";
        LoginTask2 task = new LoginTask2(account, password, "", page, target, null, null);
        task.setLoginListener(params);
        task.execute(new String[0]);
        // Waiting for FINISHED rather than for a result also covers failed logins, which never
        // call the target.
        AppRunner.await(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
    }
}
