/*
 * Checks how ItemSearchCallback handles a search answer fetched from the test server. With the
 * gallery cell at index 0 titled 1102, it opens item 1102 and stores 201 under the type
 * preference. With the title changed to 999, it opens nothing.
 */
package com.dalrator.sdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dalrator.sdk.ContentRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.common.AppSettings;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import org.apache.http.client.methods.HttpPost;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GallerySearchJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void searchAnswerOpensTheItemTheGalleryCellNames() throws Exception {
        Activity main = ContentRunner.start(server, "");
        FlingGallery gallery = new FlingGallery(main);
        Item cell = new Item();
        cell.setTitle("1102");
        gallery.items.add(cell);
        String answer = AppEngine.execute(new HttpPost(AppSettings.itemUrlPrefix + "111"), main).getBody();
        new ItemSearchCallback(gallery, 0).onSuccess(answer);
        assertEquals(Long.valueOf(1102), ContentRunner.opened());
        assertEquals(201, AppConfig2.prefs.getInt("type", 0));

        // Only the cell title changes while the same answer is reused, so the null result can be
        // put down to the title alone.
        cell.setTitle("999");
        new ItemSearchCallback(gallery, 0).onSuccess(answer);
        assertNull(ContentRunner.opened());
    }
}
