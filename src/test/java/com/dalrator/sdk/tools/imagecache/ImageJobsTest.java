/*
 * Loads an item picture from the test server into a SpotliveImageView and checks that it replaces
 * the placeholder. The engine builds the request from item-picture parameters and turns it into a
 * URL. loadImage shows the placeholder drawable at once, and the test polls until a different
 * drawable holding a 64-pixel-wide bitmap appears, then checks its height.
 */
package com.dalrator.sdk.tools.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.image.ImageRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void anItemPictureFromTheServerReplacesThePlaceholder() throws Exception {
        AppConfig2.prefs = null;
        // commit stores the server address synchronously, before the activity below is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("next_ui", 0).edit()
                .putString("server_url", server.base).commit();
        Activity page = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Although the size string asks for 100_100, the awaited bitmap is 64 pixels each way.
        ImageRequest request = AppEngine.createImageRequest("11", "0", "1", "item", "100_100");
        final SpotliveImageView view = new SpotliveImageView(page);
        view.loadImage("1", AppEngine.buildImageUrl(page, "0", request), request, null, android.R.drawable.ic_menu_gallery);
        // Captured right after loadImage, so the await below can tell the loaded picture from it
        // by identity.
        final Drawable placeholder = view.getDrawable();
        assertNotNull(placeholder);
        // Both conditions are needed: the drawable must differ from the placeholder and carry a
        // bitmap 64 wide. The cast throws if something other than a BitmapDrawable replaces it.
        AppRunner.await(() -> view.getDrawable() != placeholder
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(64, shown.getHeight());
    }
}
