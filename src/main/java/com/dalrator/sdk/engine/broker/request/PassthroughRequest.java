/*
 * Adds only the common headers from BaseRequest, and the post carries no body.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;

public class PassthroughRequest extends BaseRequest {
    @Override
    public void decorate(HttpPost method, Long tempId) {
        super.decorate(method, tempId);
    }
}
