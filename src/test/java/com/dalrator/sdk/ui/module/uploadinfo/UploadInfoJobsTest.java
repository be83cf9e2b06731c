/*
 * Takes a logged-in user through the photo upload page end to end. Each of two grid cells opens
 * the action sheet, whose camera button starts a camera screen. answer() plays the camera screen
 * and then the crop screen by returning the path of a small PNG file. After a comment is typed and
 * sent, the test reads the user info from the test server and checks that the stored upload holds
 * the comment and both images.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.userinfo.UserSteps;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadInfoJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /** Answers the screen the page started last (camera or crop screen) with a photo file under key. */
    static void answer(Activity page, String key, int n) throws Exception {
        // Pops the next started-for-result request from the page, so answer must run once per
        // started screen and in the order the screens were started.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(page).getNextStartedActivityForResult();
        // The name joins key and index, e.g. key + "0.png" for the first photo, so no two answers
        // share a file.
        File photo = new File(page.getCacheDir(), key + n + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 bitmap is enough to give the page a real PNG file to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replies to the request's own intent with RESULT_OK and the path under the same key the
        // screen was asked for.
        Shadows.shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(key, photo.getPath()));
    }

    /** Two photos through the camera and crop screens and a comment; the server keeps what was posted. */
    @Test
    public void carCarePhotosAndCommentReachTheServer() throws Exception {
        Activity main = AppRunner.start(server, "");
        UserSteps.login(main, "13800000001");
        UploadInfoModule upload = (UploadInfoModule) AppRunner.tapEntry(main, "养车拍照");
        Activity page = (Activity) upload.getContext();
        for (int n = 0; n < 2; n++) {
            // Sleeps past the app's double-tap guard, which reads the real clock, as
            // UserSteps.click does.
            Thread.sleep(600);
            upload.photoGrid.performItemClick(null, n, 0);
            // Lets the action sheet attach before the fragments are searched for it.
            ShadowLooper.idleMainLooper();
            for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
                if (f instanceof ActionSheetFragment) {
                    // The sheet's onClick is called with a new view carrying id 101, the id its
                    // camera button answers to.
                    View button = new View(page);
                    button.setId(101); // 拍照
                    ((ActionSheetFragment) f).onClick(button);
                }
            }
            // Runs 300 ms of the main looper's time so the camera screen is started before answer
            // looks for it.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            answer(page, DalratorCamera.EXTRA_PATH, n);
            // The crop screen is started only after the camera answers, so the two answers must
            // come in this order.
            answer(page, CropImageActivity.EXTRA_PATH, n);
        }
        assertEquals("已添加2张,还可以添加4张", upload.countText.getText().toString());
        upload.commentEdit.setText("前保险杠有划痕");
        UserSteps.click(upload.sendButton);
        AppRunner.await(() -> UserSteps.dialog().contains("上传成功"));

        // Asks the server for the user info anew and waits until the comment shows up in it.
        SessionManager.requestUserInfo(AppConfig.userInfoUrl, main, null);
        AppRunner.await(() -> String.valueOf(SessionManager.getUserJson()).contains("前保险杠有划痕"));
        // The server returns the upload in the user info under uploads; data holds the comment and
        // images lists the two photos.
        JSONObject stored = new JSONObject(SessionManager.getUserJson()).getJSONArray("uploads").getJSONObject(0);
        assertEquals("前保险杠有划痕", stored.getJSONObject("data").getString("comment"));
        assertEquals(2, stored.getJSONArray("images").length());
    }
}
