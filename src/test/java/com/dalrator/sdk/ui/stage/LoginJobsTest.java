/*
 * Drives the native login and register pages, the web login, the POI search and the e-mail or SMS
 * form against the TestServer rule, checking what each screen shows, the static flags it sets and
 * what it hands back. setUp resets four static flags before each test because static state would
 * otherwise carry over from the previous test, then starts the main screen that launches the
 * others. The view and shown helpers reach widgets by resource name and test page visibility.
 * awaitFormsSent confirms queued forms left the device by reading the server's own log.
 */
package com.dalrator.sdk.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.module.userinfo.LoginState;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screens, the POI search and the send e-mail or SMS screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Each test starts the app against this rule's server, and awaitFormsSent builds its log file
     * name from the server's base address.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * The first screen returned by AppRunner.start; it is the context that launches the screens
     * under test.
     */
    Activity main;

    @Before
    public void setUp() throws Exception {
        // These flags are static, so a login in one test would leak into the next. Resetting them
        // makes every test start logged out, with login required and no return-after-login.
        AppConfig.loggedIn = false;
        AppConfig.isLoggedIn = false;
        LoginState.loginRequired = true;
        LoginUiActivity.returnAfterLogin = false;
        main = AppRunner.start(server, "");
    }

    /**
     * Starts the login screen from main and takes the instance AppRunner.next returns, so tests
     * can use its fields directly.
     */
    LoginUiActivity openLogin() throws Exception {
        main.startActivity(new Intent(main, LoginUiActivity.class));
        return AppRunner.next(LoginUiActivity.class);
    }

    /**
     * For example, "login_ui_back" becomes "R.id.login_ui_back", which ResourceIds resolves to an
     * id that is then searched under this screen only.
     */
    static View view(Activity screen, String id) {
        return screen.findViewById(ResourceIds.getId("R.id." + id));
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    boolean shown(View page) {
        return page.getVisibility() == View.VISIBLE;
    }

    @Test
    public void nativeLoginFetchesTheUser() throws Exception {
        LoginUiActivity ui = openLogin();
        ui.loginAccountInput.setText("13800000002");
        ui.loginPasswordInput.setText("123456");
        AppRunner.click(view(ui, "login_ui_login_btn"));
        // Login finishes asynchronously, so the test waits for the done text to carry the user
        // name the server returns for this account before it checks the flags and the cleared
        // password.
        AppRunner.await(() -> ui.doneText.getText().toString().contains("李四"));
        assertTrue(AppConfig.loggedIn);
        assertFalse(LoginState.loginRequired);
        assertEquals("", ui.loginPasswordInput.getText().toString());
        assertTrue(shown(ui.pageSwitcher.pages[0]));
    }

    @Test
    public void registerStoresTheAccount() throws Exception {
        LoginUiActivity ui = openLogin();
        view(ui, "login_ui_to_register").performClick();
        ui.registerAccountInput.setText("13900000009");
        ui.registerPasswordInput.setText("abc123");
        // The confirm password differs in its last character, so the first click must stop at the
        // mismatch toast.
        ui.confirmPasswordInput.setText("abc124");
        ui.registerInfoInput.setText("新用户");
        AppRunner.click(ui.registerButton);
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Both faults are now present, yet the completeness toast wins. The blank-info check
        // therefore runs before the password comparison, and a single space counts as empty.
        ui.registerInfoInput.setText(" ");
        AppRunner.click(ui.registerButton);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt leaves page 1, the register page.
        assertTrue(shown(ui.pageSwitcher.pages[1]));

        ui.registerInfoInput.setText("新用户");
        ui.confirmPasswordInput.setText("abc123");
        AppRunner.click(ui.registerButton);
        // A successful register moves to page 2 and writes the new info into the done text.
        AppRunner.await(() -> shown(ui.pageSwitcher.pages[2]) && ui.doneText.getText().toString().contains("新用户"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // the server kept the account: it logs in with it
        ui.doneText.setText("");
        ui.loginAccountInput.setText("13900000009");
        ui.loginPasswordInput.setText("abc123");
        AppRunner.click(view(ui, "login_ui_login_btn"));
        AppRunner.await(() -> ui.doneText.getText().toString().contains("新用户"));
    }

    @Test
    public void pageHelpers() throws Exception {
        LoginUiActivity ui = openLogin();
        assertTrue(shown(ui.pageSwitcher.pages[0]));
        // The unchecked agree mark switches to page 1, sets agreeChecked and enables the register
        // button; the checked mark undoes both.
        ui.agreeUncheckedView.performClick();
        assertTrue(shown(ui.pageSwitcher.pages[1]) && ui.agreeChecked && ui.registerButton.isEnabled());
        ui.agreeCheckedView.performClick();
        assertFalse(ui.agreeChecked || ui.registerButton.isEnabled());

        ui.birthdayView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 2 appears as 03 in the formatted field.
        picker.updateDate(2000, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.await(() -> ui.birthdayView.getText().toString().equals("2000-03-05"));

        AppRunner.click(view(ui, "login_ui_web_login"));
        // The test reads the intent instead of running it: LoginActivity with the configured web
        // login URL under "weburl".
        Intent web = shadowOf(ui).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConfig.webLoginUrl, web.getStringExtra("weburl"));

        view(ui, "login_ui_back").performClick();
        assertTrue(ui.isFinishing());
    }

    @Test
    public void webLoginClosesTheScreens() throws Exception {
        AppRunner.await(() -> ((UIViewAcitivity) main).getCurrentModule() != null); // the page below reloads
        LoginUiActivity ui = openLogin();
        AppRunner.click(view(ui, "login_ui_web_login"));
        LoginActivity web = AppRunner.next(LoginActivity.class);
        WebView view = web.webView;
        assertEquals(AppConfig.webLoginUrl, shadowOf(view).getLastLoadedUrl());
        // the login page, once the user has logged in, sends the app to ay-login://loginSuccess
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ay-login://loginSuccess");
        // This path sets isLoggedIn, while the native login test checks loggedIn. Both login
        // screens must be finishing, and the success toast must be the latest one.
        assertTrue(AppConfig.isLoggedIn);
        assertFalse(LoginState.loginRequired);
        assertTrue(web.isFinishing() && ui.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void poiSearchReturnsThePickedPlace() throws Exception {
        PoiSearchActivity.defaultCity = "北京市"; // as the location callbacks set it
        // Built directly with Robolectric instead of started from main, so the test holds the
        // instance and can read its result code and intent.
        PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class,
                new Intent(main, PoiSearchActivity.class)).setup().get();
        search.searchKey.setText("北京");
        // Typing the key starts the search. The test waits for the two results the server gives,
        // and by then the searching notice is GONE.
        AppRunner.await(() -> search.adapter.getCount() == 2);
        assertEquals(View.GONE, search.searchingNotify.getVisibility());
        // Renders row 0 through the adapter and gathers its texts, so the assertion message shows
        // the whole row if the name is missing.
        String row = AppRunner.texts(search.adapter.getView(0, null, search.resultList));
        assertTrue(row, row.contains("北京西站"));
        // Picking row 0 sets RESULT_OK with the place as a JSON string under "address_from",
        // holding its name, city address and latitude, and finishes the screen.
        search.resultList.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        JSONObject place = new JSONObject(shadowOf(search).getResultIntent().getStringExtra("address_from"));
        assertEquals("北京西站", place.getString("addressKey"));
        assertEquals("北京市丰台区", place.getString("cityAddressKey"));
        assertEquals(39.894953, place.getDouble("latKey"), 1e-6);
        assertTrue(search.isFinishing());
    }

    @Test
    public void sendEmailOrSmsScreen() throws Exception {
        // sendType "email" selects the e-mail form, and sendContext prefills the message field.
        Intent intent = new Intent(main, SendEmailOrSMSActivity.class).putExtra("sendType", "email")
                .putExtra("sendContext", "扫到的内容");
        SendEmailOrSMSActivity email = Robolectric.buildActivity(SendEmailOrSMSActivity.class, intent).setup().get();
        assertEquals("扫到的内容", email.messageInput.getText().toString());
        email.recipientInput.setText("bob@example.com");
        email.myNameInput.setText("张三");
        // Nothing follows the @, so the format check fails and the form stays open.
        email.myAddressInput.setText("zhang@");
        email.submitLayout.performClick();
        assertEquals("您的邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        email.myAddressInput.setText("zhang@example.com");
        email.submitLayout.performClick();
        // A valid submit finishes the screen at once, but sending happens afterwards. The test
        // therefore waits for the queue to empty and the post to reach the log.
        assertTrue(email.isFinishing());
        awaitFormsSent(1);

        // With no sendType extra the SMS form opens, and its message field is GONE.
        SendEmailOrSMSActivity sms = Robolectric.buildActivity(SendEmailOrSMSActivity.class,
                new Intent(main, SendEmailOrSMSActivity.class)).setup().get();
        assertEquals(View.GONE, sms.messageInput.getVisibility());
        sms.myNameInput.setText("张三");
        // The phone number goes in myAddressInput. With the recipient still empty, submit fails
        // with the name-and-phone toast.
        sms.myAddressInput.setText("13800000001");
        sms.submitLayout.performClick();
        assertEquals("请填写正确的姓名和手机号", ShadowToast.getTextOfLatestToast());
        sms.recipientInput.setText("13900000000");
        sms.submitLayout.performClick();
        assertTrue(sms.isFinishing());
        // Two successful posts by now: the e-mail's and this one.
        awaitFormsSent(2);
    }

    /** The queued forms are deleted once the server took them; its log shows the posts. */
    void awaitFormsSent(int posts) throws Exception {
        // Trailing non-digits are dropped, then everything up to the last colon, leaving the port.
        // For example, a base ending in ":8080/" gives target/server-8080.log.
        String log = "target/server-" + server.base.replaceAll("\\D+$", "").replaceAll(".*:", "") + ".log";
        // Splitting on the logged 200 line yields one more piece than there are matches while text
        // follows the last match, so length > posts means at least that many accepted posts. A DAO
        // count of 0 means no form is still queued.
        AppRunner.await(() -> AppConfig2.userMessageDao.count() == 0
                && new String(Files.readAllBytes(Paths.get(log)), "UTF-8").split("POST /api/form HTTP/1.1\" 200").length > posts);
    }
}
