/*
 * Runs the share sheet for item 10 against the test server, together with both forms it leads to,
 * the e-mail form and the SMS form. shareBy starts the app, shares the item and checks that the
 * sheet lists exactly the two channels. It then taps one by its position, which finishes the sheet
 * and opens a stage page holding the form. Each test first enters bad input and checks the toast,
 * that the page stays open and that no user message is queued. It then corrects the input, sends,
 * and waits until the queue is empty and the server log shows a successful form post.
 */
package com.dalrator.sdk.tools.share.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.stage.ayshare.AyShareActivity;
import com.dalrator.sdk.ui.stage.page.StagePage;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share channels, the e-mail form and the SMS form, with their address checks. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /** Shares item 10 as the item pages do and taps the channel at the given place of the sheet. */
    StagePage shareBy(int channel) throws Exception {
        Activity main = AppRunner.start(server, "");
        AppConfig2.shareItem(main, "10", "1");
        AyShareActivity sheet = AppRunner.next(AyShareActivity.class);
        ViewGroup channels = (ViewGroup) sheet.findViewById(ResourceIds.getId("R.id.ayshare_channels"));
        // The channel texts joined with newlines; position 0 is the e-mail channel and position 1
        // the SMS channel, which is how the tests pick them.
        assertEquals("邮件\n短信\n", AppRunner.texts(channels));
        channels.getChildAt(channel).performClick();
        assertTrue(sheet.isFinishing());
        return AppRunner.next(StagePage.class);
    }

    void awaitFormSent() throws Exception {
        // Builds the server's log name from its port: the first replaceAll drops trailing
        // non-digits and the second keeps what follows the last colon, so a base ending in
        // ":8123/" gives target/server-8123.log.
        String log = "target/server-" + server.base.replaceAll("\\D+$", "").replaceAll(".*:", "") + ".log";
        // Sending counts as done once both hold: no queued user message remains in the local
        // table, and the log records a POST to /api/form answered with 200.
        AppRunner.await(() -> AppConfig2.userMessageDao.count() == 0
                && new String(Files.readAllBytes(Paths.get(log)), "UTF-8").contains("POST /api/form HTTP/1.1\" 200"));
    }

    @Test
    public void emailShare() throws Exception {
        StagePage page = shareBy(0);
        EmailForm form = (EmailForm) page.getCurrentModule();
        form.recipientEdit.setText("bob@example");
        form.senderNameEdit.setText("张三");
        form.senderEmailEdit.setText("zhang@example.com");
        form.messageEdit.setText("看看这个");
        form.sendButton.performClick();
        // The recipient lacks a domain suffix, so its format error is the toast shown.
        assertEquals("收件人邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        form.senderEmailEdit.setText("zhang.example.com"); // the sender is checked first
        form.sendButton.performClick();
        assertEquals("您的邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Rejected input leaves nothing queued to send.
        assertEquals(0, AppConfig2.userMessageDao.count());

        form.recipientEdit.setText("bob@example.com");
        form.senderEmailEdit.setText("zhang@example.com");
        form.sendButton.performClick();
        // Valid addresses close the page at once; the post itself is awaited afterwards.
        assertTrue(page.isFinishing());
        awaitFormSent();
    }

    @Test
    public void smsShare() throws Exception {
        StagePage page = shareBy(1);
        SmsForm form = (SmsForm) page.getCurrentModule();
        form.recipientEdit.setText("13900000000");
        form.nameEdit.setText("张三");
        form.phoneEdit.setText("12345");
        form.sendButton.performClick();
        // A five-digit sender phone is rejected with the invalid phone toast.
        assertEquals("请输入合法的电话号码", ShadowToast.getTextOfLatestToast());
        form.phoneEdit.setText("");
        form.sendButton.performClick(); // a blank field: nothing happens
        assertFalse(page.isFinishing());
        assertEquals(0, AppConfig2.userMessageDao.count());

        // A number with the +86 country prefix passes the check.
        form.phoneEdit.setText("+8613800000001");
        form.sendButton.performClick();
        assertTrue(page.isFinishing());
        awaitFormSent();
    }
}
