/*
 * Checks two screens started through ContentRunner. The favourites screen's tab buttons switch
 * tabs and each write a type into AppConfig2.prefs under "type". The big picture screen loads an
 * image, saves it to a file on long press and finishes on a tap.
 */
package com.dalrator.sdk.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.ContentRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.module.userinfo.menu.FavoriteItem;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void favouritesSwitchTabsAndStoreTheTabsPageType() throws Exception {
        Activity main = ContentRunner.start(server, "");
        new FavoriteItem(main).open();
        DalratorFavorites favorites = AppRunner.next(DalratorFavorites.class);
        // Opening the screen stores the first tab's type right away. Each button then writes its
        // own value, so the stored value follows the visible tab.
        assertEquals(100000010, AppConfig2.prefs.getInt("type", 0));
        assertEquals("ONE", favorites.getTabHost().getCurrentTabTag());
        favorites.flyerButton.performClick();
        assertEquals(100000014, AppConfig2.prefs.getInt("type", 0));
        // Tag order does not follow button order: flyerButton selects THREE and yaoyiyaoButton
        // selects TWO.
        assertEquals("THREE", favorites.getTabHost().getCurrentTabTag());
        favorites.yaoyiyaoButton.performClick();
        assertEquals(100000015, AppConfig2.prefs.getInt("type", 0));
        assertEquals("TWO", favorites.getTabHost().getCurrentTabTag());
        // A real 510 ms pause, so the title_share tap comes more than half a second after the last
        // tab button press.
        Thread.sleep(510);
        favorites.findViewById(ResourceIds.getId("R.id.title_share")).performClick();
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void bigPictureShowsTheImageSavesItOnLongPressAndClosesOnTap() throws Exception {
        Activity main = ContentRunner.start(server, "");
        Intent intent = new Intent(main, ShowBigPicture.class);
        // Item 77 with a time key and type "pimg"; the saved file's name is expected to start with
        // the item id.
        intent.putExtra("bigPictureItemId", "77");
        intent.putExtra("bigPictureTimeKey", "1765843200");
        intent.putExtra("bigPictureTypeKey", "pimg");
        intent.putExtra("bigPicturePimg", true);
        ShowBigPicture picture = Robolectric.buildActivity(ShowBigPicture.class, intent).setup().get();
        // The image arrives asynchronously, and a BitmapDrawable on largeImage marks it as loaded.
        AppRunner.await(() -> picture.largeImage.getDrawable() instanceof BitmapDrawable);
        assertTrue(picture.largeImage.performLongClick());
        // A long press leaves exactly one file under DCIM/Camera in the app's external files
        // folder.
        File[] saved = new File(picture.getExternalFilesDir(null), "DCIM/Camera").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().startsWith("77"));
        picture.largeImage.performClick();
        assertTrue(picture.isFinishing());
    }
}
