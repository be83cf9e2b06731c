/*
 * Follows the company editor from load to save. The user is logged in and the user JSON is loaded,
 * and the editor shows it. An avatar is then supplied through a camera result the test delivers
 * itself. A bad mail is refused, and a valid save closes the page. The user is fetched again to
 * check the stored company name and avatar id.
 */
package com.dalrator.sdk.ui.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.userinfo.UserSteps;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrganizationJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void editorChecksTheMailAndStoresTheCompany() throws Exception {
        Activity main = AppRunner.start(server, "");
        UserSteps.login(main, "13800000001");
        // the user centre loads the user that the editor shows
        SessionManager.requestUserInfo(AppConfig.userInfoUrl, main, null);
        AppRunner.await(() -> SessionManager.getUserJson() != null);
        OrganizationEditModule editor = (OrganizationEditModule) AppRunner.tapEntry(main, "企业资料");
        assertEquals("张三", editor.nameEdit.getText().toString());
        assertEquals("zhangsan@example.com", editor.emailEdit.getText().toString());

        UserSteps.click(editor.avatarView);
        Activity page = (Activity) editor.getContext();
        // The avatar tap starts DalratorCamera for a result; the test answers that request itself
        // with a PNG it writes, passed back through EXTRA_PATH.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DalratorCamera.class.getName(), camera.intent.getComponent().getClassName());
        File photo = new File(page.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 blank PNG is enough content for an image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra(DalratorCamera.EXTRA_PATH, photo.getPath()));
        // imageFiles is set once the result is handled, so later steps can rely on a picked
        // avatar.
        AppRunner.await(() -> editor.imageFiles != null);

        editor.emailEdit.setText("not-a-mail");
        UserSteps.click(editor.submitText);
        // A badly formed mail is refused with a toast and the page stays open.
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());

        // Spaces around the name are expected to be trimmed before saving, and an empty mail is
        // accepted.
        editor.nameEdit.setText("  新张三物流 ");
        editor.phoneEdit.setText("01066660000");
        editor.emailEdit.setText("");
        UserSteps.click(editor.submitText);
        AppRunner.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((Activity) editor.getContext()).isFinishing());

        SessionManager.requestUserInfo(AppConfig.userInfoUrl, main, null);
        AppRunner.await(() -> SessionManager.getUserJson().contains("新张三物流"));
        UserInfo user = UserInfo.parse(SessionManager.getUserJson());
        assertEquals("新张三物流", user.getCompanyName());
        // A positive avatar id shows that the picture was stored with the user.
        assertTrue(user.getAvatarId(), Integer.parseInt(user.getAvatarId()) > 0);
    }
}
