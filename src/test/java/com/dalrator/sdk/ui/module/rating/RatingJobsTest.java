/*
 * Covers the rating module for a product. setUp logs in, sets the module's static booth and
 * product selection, opens it and waits for the existing rating. One test posts a rating with a
 * photo and sees the list grow from one entry to two. The other fills the photo slots up to the
 * limit of three.
 */
package com.dalrator.sdk.ui.module.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RatingBar;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.pay.ShopRunner;
import com.dalrator.sdk.tools.merchant.CarInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private RatingModule module;

    @Before
    public void setUp() throws Exception {
        Activity main = ShopRunner.start(server, "");
        ShopRunner.login(main);
        // The selection fields are static and outlive each test, so both are set before every
        // open.
        RatingModule.selectedBooth = null;
        RatingModule.selectedProduct = CarInfo.fromJson("{\"id\":11,\"name\":\"精选机油\"}");
        module = (RatingModule) AppRunner.open(main, null, null, 100000073, "", null);
        AppRunner.await(() -> AppRunner.texts(module).contains("很好用，发货快"));
    }

    /**
     * Writes an 8×8 PNG into the module's cache directory and returns the path that onImageCropped
     * takes.
     */
    private String photo(String name) throws Exception {
        File file = new File(module.context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void writeRatingWithPhotoShowsItInTheList() throws Exception {
        module.findViewById(ResourceIds.getId("R.id.title_right")).performClick();
        ((RatingBar) module.findViewById(ResourceIds.getId("R.id.send_rating_bar"))).setRating(5);
        module.messageEdit.setText("洗得很干净");
        module.onImageCropped(photo("a.png"));
        AppRunner.click(module.sendButton);
        // The list held one rating before, so two means the new one arrived.
        AppRunner.await(() -> module.ratings.size() == 2);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", module.messageEdit.getText().toString());
        assertTrue(AppRunner.texts(module).contains("洗得很干净"));
    }

    @Test
    public void atMostThreePhotos() throws Exception {
        module.onImageCropped(photo("a.png"));
        // One photo gives two cells, one more than the photos while room remains; with three
        // photos the count stays at three and the tag shows none left.
        assertEquals(2, module.photoAdapter.getCount());
        module.onImageCropped(photo("b.png"));
        module.onImageCropped(photo("c.png"));
        assertEquals(3, module.photoAdapter.getCount());
        assertEquals("已添加3张,还可以添加0张", module.photoTagText.getText().toString());
    }
}
