/*
 * Adds only the common BaseRequest headers to the post and sets no body.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;

public class NoopRequest extends BaseRequest {
    @Override
    public void decorate(HttpPost method, Long createTime) {
        super.decorate(method, createTime);
    }
}
