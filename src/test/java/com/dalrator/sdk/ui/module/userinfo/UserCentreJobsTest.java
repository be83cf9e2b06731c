/*
 * Checks the user centre page (item 40, type 25) across editions and app variants. The edition
 * passed to AppRunner.start and the value of AppConfig2.appSecret decide which module class open
 * returns, and each test casts to the class it expects. Every test logs a seed user in first. It
 * then checks header texts, menu rows, the scanner button, logout through the confirm dialog, the
 * settings page and the system messages against the test server's seed data.
 */
package com.dalrator.sdk.ui.module.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.http.HttpHelper;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.wallet.WalletModule;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The activity of the latest start, kept so the logout tests can check it finishes.
     */
    private Activity main;

    /** The user centre (item 40, type 25) of the given edition, with the given user logged in. */
    private SpotliveModule userCentre(String edition, String phone) throws Exception {
        // Starts the app anew on each call; headerShowsTheUser calls this twice, so main ends as
        // the second start's activity.
        main = AppRunner.start(server, edition);
        UserSteps.login(main, phone);
        return AppRunner.open(main, 40L, 0L, 25, "", 2L);
    }

    @Test
    public void headerShowsTheUser() throws Exception {
        final UserInfoModule2 basic = (UserInfoModule2) userCentre("basicuser", "13800000001");
        // The header fills in only after the user info arrives, so the test waits instead of
        // asserting at once.
        AppRunner.await(() -> "张三".equals(basic.companyNameView.getText().toString()));

        final DriverUserInfoModule driver = (DriverUserInfoModule) userCentre("driver", "13800000002");
        AppRunner.await(() -> AppRunner.texts(driver).contains("李四"));
    }

    @Test
    public void profileVariantShowsBalanceAndMessageBadge() throws Exception {
        main = AppRunner.start(server, "");
        UserSteps.login(main, "13800000001");
        AppConfig2.appSecret = "555565842c4bf"; // the app whose user centre is ProfileModule
        final ProfileModule profile = (ProfileModule) AppRunner.open(main, 40L, 0L, 25, "", 2L);
        // The texts must hold the user's name directly followed by a line reading 0.
        AppRunner.await(() -> AppRunner.texts(profile).contains("张三\n0\n"));
        assertTrue(UserSteps.rows(profile.listView).startsWith("我的钱包\n我的订单\n"));
    }

    @Test
    public void menuRowOpensItsPage() throws Exception {
        DriverUserInfoModule driver = (DriverUserInfoModule) userCentre("driver", "13800000002");
        String menu = UserSteps.rows(driver.menuList);
        // The driver edition keeps its rows in menuList, with the wallet first.
        assertTrue(menu, menu.startsWith("我的钱包"));
        UserSteps.tap(driver.menuList, 0);
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof WalletModule);
    }

    @Test
    public void logoutAfterConfirmClearsTheSession() throws Exception {
        UserInfoModule2 basic = (UserInfoModule2) userCentre("basicuser", "13800000001");
        UserSteps.click(basic.exitLayout);
        // The confirm dialog must ask a question before it is answered.
        assertTrue(UserSteps.dialog(), UserSteps.dialog().contains("?"));
        UserSteps.answer(true);
        // A confirmed logout clears the login flag, the stored user json and the HTTP cookie, and
        // finishes the main activity.
        assertFalse(SessionManager.isLoggedIn());
        assertNull(SessionManager.getUserJson());
        assertEquals("", HttpHelper.getCookie());
        assertTrue(main.isFinishing());
    }

    @Test
    public void scannerButtonStartsTheScanner() throws Exception {
        UserInfoModule2 basic = (UserInfoModule2) userCentre("basicuser", "13800000001");
        assertEquals(View.VISIBLE, basic.rightButton.getVisibility());
        UserSteps.click(basic.rightButton);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrCodeScannerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void settingsPageLogsOut() throws Exception {
        main = AppRunner.start(server, "");
        UserSteps.login(main, "13800000001");
        // The settings page is item 402 under 40, type 100000037; its list holds a title row and
        // the logout row.
        SettingsModule settings = (SettingsModule) AppRunner.open(main, 402L, 40L, 100000037, "", null);
        assertEquals("设置\n退出登录\n", UserSteps.rows(settings.functionList));
        UserSteps.click(settings.exitText);
        UserSteps.answer(false);
        assertTrue(SessionManager.isLoggedIn());
        UserSteps.click(settings.exitText);
        UserSteps.answer(true);
        assertFalse(SessionManager.isLoggedIn());
        assertTrue(((Activity) settings.getContext()).isFinishing());

        // After a new login, tapping row 1, the logout row, logs out with no confirm answer given.
        UserSteps.login(main, "13800000001");
        UserSteps.tap(settings.functionList, 1);
        assertFalse(SessionManager.isLoggedIn());
    }

    @Test
    public void systemMessagesShowTheReplies() throws Exception {
        main = AppRunner.start(server, "");
        UserSteps.login(main, "13800000001");
        final SystemMessageModule messages = (SystemMessageModule) AppRunner.open(main, 403L, 40L, 100000071, "", null);
        // The messages load from the server, so the test waits until a reply text appears in the
        // rows.
        AppRunner.await(() -> UserSteps.rows(messages.listView).contains("司机已出发，请保持电话畅通。"));
    }
}
