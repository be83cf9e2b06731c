package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;

public class CdnRequest extends BaseRequest {
    // Only the CDN headers are set; the common headers are not added.
    @Override
    public void decorate(HttpPost method, Long createTime) {
        // A repeated call keeps one Magickey header but adds a second Secretkey.
        method.setHeader("Magickey", "EXAMPLE CDN SERVICES V 1.0.0");
        method.addHeader("Secretkey", "YOUR_CDN_SECRET_KEY");
    }
}
