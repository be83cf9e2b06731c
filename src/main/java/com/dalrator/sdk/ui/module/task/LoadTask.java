/*
 * Posts to the url given at construction, then, on a code-0 response, parses the body into items,
 * saves the body inside one database transaction and opens the first parsed item.
 * super.handleResponse runs first, so the dialog is already closed and any LoadCallback already
 * notified before anything is saved or opened.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.JsonParser;

import org.apache.http.client.methods.HttpPost;

import java.util.List;

/**
 * Loads the items of a list entry from its address, stores them under the root and opens the
 * first one, as a click on it would.
 */
public class LoadTask extends HttpTask {
    String url;

    public LoadTask(String url, Context context) {
        super(context);
        this.url = url;
    }

    /**
     * RUNNING lasts from execute until onPostExecute or onCancelled has run; a pending or finished
     * task reports false.
     */
    public boolean isRunning() {
        return getStatus() == Status.RUNNING;
    }

    @Override
    protected ApiResponse request(String... params) {
        // Any params given to execute are ignored; only the constructor's url is used.
        HttpPost post = new HttpPost(url);
        new BaseRequest().decorate(post, null);
        return AppEngine.execute(post, context);
    }

    @Override
    protected void handleResponse(ApiResponse response) {
        super.handleResponse(response);
        // The failure was already reported by super, so nothing is stored or opened.
        if (response == null || response.getCode() != 0)
            return;
        String body = response.getBody();
        List items = JsonParser.parseItems(body, 0L);
        // An empty or failed parse stops here, before any database write.
        if (items == null || items.isEmpty())
            return;
        AppConfig2.database.beginTransaction();
        try {
            AppEngine.saveItems(new ActionEvent(0L, null), body, null, false);
            AppConfig2.database.setTransactionSuccessful();
        } finally {
            AppConfig2.database.endTransaction();
        }
        Item item = (Item) items.get(0);
        // Integer.parseInt throws if the item's type is not a decimal number.
        AppEngine.openItem(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()),
                item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, context);
    }
}
