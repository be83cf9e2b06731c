/*
 * Posts an existing JSONObject as the UTF-8 body and then adds the common headers. A null body
 * sends headers only.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class JsonBodyRequest extends BaseRequest {
    JSONObject body;

    public JsonBodyRequest(JSONObject body) {
        this.body = body;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        try {
            if (this.body != null) {
                // The object is serialized when decorate runs, so any change made to it before
                // then is included.
                method.setEntity(new StringEntity(this.body.toString(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
