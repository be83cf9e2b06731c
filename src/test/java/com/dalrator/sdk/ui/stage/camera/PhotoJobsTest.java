/*
 * Follows a photo from the rating page's action sheet, through DalratorCamera or a gallery pick,
 * then the crop screen, and back to the page. It checks the sizes of the files produced and the
 * added-photo counter. Each activity is driven by hand: the started intent is taken from the
 * shadow, the next activity is built from it, and its result is fed back with receiveResult
 * against that same intent, so the order of steps follows the real hand-offs. The second test
 * covers the camera's thumbnail fallback, its cancel path and a cropper given a source file that
 * does not exist.
 */
package com.dalrator.sdk.ui.stage.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.rating.RatingModule;
import com.dalrator.sdk.ui.stage.page.StagePage;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void photoFromTheCameraOrTheGalleryReachesThePageAsACroppedFile() throws Exception {
        Activity main = AppRunner.start(server, "");
        // The static selection is set before the module opens: no booth and one product.
        RatingModule.selectedBooth = null;
        RatingModule.selectedProduct = CarInfo.fromJson("{\"id\":11,\"name\":\"精选机油\"}");
        SpotliveModule rating = AppRunner.open(main, null, null, 100000073, "", null);
        StagePage page = (StagePage) rating.getContext();
        rating.findViewById(ResourceIds.getId("R.id.title_right")).performClick();
        GridView photos = (GridView) rating.findViewById(ResourceIds.getId("R.id.send_rating_gridview"));
        TextView count = (TextView) rating.findViewById(ResourceIds.getId("R.id.send_rating_photos_tag"));

        // Grid cell 0 opens the action sheet. Its entries have view ids 101 for the camera and 102
        // for the gallery.
        photos.performItemClick(null, 0, 0);
        sheetEntry(page, 101); // 拍照
        Intent start = shadowOf(page).getNextStartedActivityForResult().intent;
        // The camera is built from the exact intent the page started, so its result can later be
        // fed back against that request.
        DalratorCamera camera = Robolectric.buildActivity(DalratorCamera.class, start).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its picture where it is told to (the shared cache folder "photos")
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path is resolved under the camera's cache folder, where the test writes
        // the picture itself, the way a camera app would.
        assertEquals("photos", target.getPathSegments().get(0));
        FileOutputStream out = new FileOutputStream(new File(camera.getCacheDir(), target.getPath()));
        // A 1600 × 1200 JPEG: four fifths of the 1200 shorter side gives a 960 px frame, which the
        // crop then caps.
        Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // RESULT_OK arrives with null data, so the camera must take the file it asked for and
        // finish.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        // Handing the camera's result to the page makes the page start the crop screen that crop()
        // then runs.
        shadowOf(page).receiveResult(start, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Bitmap cropped = BitmapFactory.decodeFile(crop(page)); // 960 px framed, at most 800 kept
        assertEquals(800, cropped.getWidth());
        assertEquals(800, cropped.getHeight());
        // One added and two left, so the page holds at most three photos.
        assertEquals("已添加1张,还可以添加2张", count.getText().toString());

        photos.performItemClick(null, 1, 0);
        sheetEntry(page, 102); // 从相册中获取
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery URI is backed by these registered JPEG bytes, which the page reads when the
        // pick result arrives.
        shadowOf(page.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture.toByteArray()));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // peek leaves the crop intent queued for crop() to take. The page has already copied the
        // picked content to a file, byte for byte, and passes its path as EXTRA_SOURCE.
        Intent cropStart = shadowOf(page).peekNextStartedActivityForResult().intent;
        File copy = new File(cropStart.getStringExtra(CropImageActivity.EXTRA_SOURCE));
        assertArrayEquals(picture.toByteArray(), Files.readAllBytes(copy.toPath()));
        // the frame starts at four fifths of the shorter side
        assertEquals(160, BitmapFactory.decodeFile(crop(page)).getWidth());
        assertEquals("已添加2张,还可以添加1张", count.getText().toString());
    }

    /**
     * The first idle lets the sheet appear; the entry is clicked by its view id. The one-second
     * idle lets the sheet's dismissal and the click's work finish before the caller reads the
     * started intent.
     */
    private static void sheetEntry(Activity page, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        page.getWindow().getDecorView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the crop screen the page started, taps 确定, hands its answer back and returns the file. */
    private static String crop(Activity page) {
        Intent start = shadowOf(page).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, start).setup().get();
        // The confirm button is found by position: the second child of the root's second child. A
        // change in the crop layout breaks this path.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // The result is fed to the page before the path is returned, since the counter checks
        // after crop() depend on the page having handled it.
        shadowOf(page).receiveResult(start, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadowOf(cropper).getResultIntent().getStringExtra(CropImageActivity.EXTRA_PATH);
    }

    @Test
    public void cameraKeepsAThumbnailOnlyCameraAppsPictureAndCancelsWithoutAPicture() throws Exception {
        // Built with no intent, the camera still starts a capture request during setup.
        DalratorCamera camera = Robolectric.buildActivity(DalratorCamera.class).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Only a small bitmap comes back under "data" and no file was written, so the camera saves
        // that 160 px wide bitmap as the photo.
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, thumbnail);
        String photo = shadowOf(camera).getResultIntent().getStringExtra(DalratorCamera.EXTRA_PATH);
        assertEquals(160, BitmapFactory.decodeFile(photo).getWidth());

        DalratorCamera cancelled = Robolectric.buildActivity(DalratorCamera.class).setup().get();
        capture = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        // A cancelled capture ends with RESULT_CANCELED and the camera finishing.
        shadowOf(cancelled).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());

        // With a source file that does not exist, the cropper ends cancelled and sets no result
        // intent, so no path reaches the caller.
        CropImageActivity nothing = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra(CropImageActivity.EXTRA_SOURCE, new File("none.jpg").getPath())).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(nothing).getResultCode());
        assertNull(shadowOf(nothing).getResultIntent());
    }
}
