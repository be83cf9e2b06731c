/*
 * Writes an image query as a JSON body directly onto an HttpURLConnection, using the fields of an
 * ImageRequest. The common headers are set first, then the method is set to POST, the JSON is
 * built from the fields that are not null, and the body is streamed out in UTF-8. Any failure is
 * printed and swallowed, so the caller never sees an exception from here.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

import org.json.JSONObject;

import com.dalrator.sdk.image.ImageRequest;

public class FlyerRequest extends BaseRequest {
    ImageRequest params;

    public FlyerRequest(ImageRequest params) {
        this.params = params;
    }

    @Override
    public void decorateConnection(HttpURLConnection method, Long tempId) {
        // Request properties must be set before getOutputStream opens the connection, so the
        // common headers go first.
        super.decorateConnection(method, tempId);
        JSONObject json = new JSONObject();
        try {
            method.setRequestMethod("POST");
            String type = this.params.getType();
            String nativeValue = this.params.getNativeValue();
            String id = this.params.getId();
            String size = this.params.getSize();
            String exact = this.params.getExact();
            String repoName = this.params.getRepoName();
            String mark = this.params.getMark();
            String isThumbnail = this.params.getIsThumbnail();
            String tartoo = this.params.getTartoo();
            if (type != null) {
                json.put("type", type);
            }
            if (nativeValue != null) {
                json.put("native", nativeValue);
            }
            if (id != null) {
                json.put("id", id);
            }
            if (size != null) {
                json.put("size", size);
            }
            if (exact != null) {
                // A missing exact value is sent as "0_0", so the exact key is always in the body.
                json.put("exact", exact);
            } else {
                json.put("exact", "0_0");
            }
            if (repoName != null) {
                json.put("repoName", this.params.getRepoName());
            }
            if (mark != null) {
                json.put("mark", this.params.getMark());
            }
            if (isThumbnail != null) {
                json.put("isThumbnail", this.params.getIsThumbnail());
            }
            if (tartoo != null) {
                json.put("tartoo", this.params.getTartoo());
            }
            Logger.log("Flyer", json.toString());
            // This is set before the output stream is opened, and it asks the server for an
            // uncompressed response.
            method.setRequestProperty("Accept-Encoding", "identity");
            // Getting the output stream connects. The body is fully written and closed before this
            // method returns.
            OutputStream os = method.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(json.toString());
            writer.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
