/*
 * Serializes an ActionEvent into the post body through AppEngine, after the common headers have
 * already been added.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;


import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.event.ActionEvent;

public class ParsedJsonRequest extends BaseRequest {
    ActionEvent order;

    public ParsedJsonRequest(ActionEvent order) {
        this.order = order;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        // Headers are added first so they are present even when the method returns early below.
        super.decorate(method, tempId);
        try {
            String json = AppEngine.toJson(this.order);
            // Events that cannot be serialized are removed from storage.
            if (json == null) {
                // For example, if serialization returns null, the stored message with the event's
                // key is deleted, and the post has headers but no body.
                AppConfig2.userMessageDao.deleteByKey(this.order.getKey());
                return;
            }
            method.setEntity(new StringEntity(json, "UTF-8"));
            Logger.log("解析测试", "post之前的Json:" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
