package com.dalrator.sdk.engine.broker;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.ParsedJsonRequest;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.callback.ActionCallback;

import org.apache.http.client.methods.HttpPost;

/**
 * Sends queued events to the server one after another on its own thread. An event names a stored
 * user message; the message is posted as JSON (ParsedJsonRequest) to AppConfig.formUrl and
 * deleted once the server took it, so an unsent one is replayed at the next start.
 */
public class SpotliveModelHandler {
    private Context context;
    private HandlerThread thread;
    private Handler handler;

    public SpotliveModelHandler(Context context) {
        this.context = context;
        startThread();
    }

    private void startThread() {
        thread = new HandlerThread("SpotliveModelHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Sends the event for a page; the page already shows its loading state.
     */
    public void dispatch(ActionEvent event, ActionCallback caller) {
        send(event);
    }

    public void send(final ActionEvent event) {
        if (handler == null)
            return;
        handler.post(new Runnable() {
            public void run() {
                post(event);
            }
        });
    }

    /**
     * Posts one event and returns whether the server took it.
     */
    boolean post(ActionEvent event) {
        HttpPost post = new HttpPost(AppConfig.formUrl);
        new ParsedJsonRequest(event).decorate(post, event.getItemId());
        // a message that is gone has been deleted by ParsedJsonRequest: nothing to send
        if (post.getEntity() == null) {
            AppEngine.onEventSent(event, false);
            return false;
        }
        ApiResponse response = AppEngine.execute(post, context);
        boolean sent = response.getCode() == 0;
        if (sent)
            AppConfig2.userMessageDao.deleteByKey(event.getKey());
        Logger.log("SpotliveModelHandler", "event " + event.getKey() + " sent: " + sent);
        AppEngine.onEventSent(event, sent);
        return sent;
    }

    public void stop() {
        if (thread != null)
            thread.quit();
        thread = null;
        handler = null;
    }

    public void restart(Context context) {
        stop();
        this.context = context;
        startThread();
    }
}
