/*
 * Posts a string supplied by the caller as the raw UTF-8 body, logs it, and then adds the common
 * headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class CollectionRequest extends BaseRequest {
    String content;

    public CollectionRequest(String content) {
        this.content = content;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        try {
            // With null content no entity is set, and the post goes out with headers only.
            if (this.content != null) {
                method.setEntity(new StringEntity(this.content, "UTF-8"));
                Logger.log("Req_Collection", this.content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
