/*
 * Adds the common headers used by the request subclasses, either to an Apache HttpPost or to an
 * HttpURLConnection. The values come from shared static config (magic value, app secret, android
 * id, device id) and from the current address in LocationHolder, which is sent as a small JSON
 * header when it is present. Most subclasses build a body and then call one of these methods for
 * the headers.
 */
package com.dalrator.sdk.engine.broker.request;

import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalrator.apps.location.GeoAddress;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.ui.module.task.LocationHolder;

public class BaseRequest {
    public void decorate(HttpPost method, Long createTime) {
        // setHeader replaces any earlier Aymagic value, but the lines after it use addHeader, so
        // calling decorate twice on one post repeats those headers.
        method.setHeader("Aymagic", AppConfig.MAGIC);
        method.addHeader(AppConfig.EXTRA_HEADER_NAME, AppConfig.EXTRA_HEADER_VALUE);
        method.addHeader("Accept-Encoding", "gzip");
        method.addHeader("Aysecret", AppConfig2.appSecret);
        method.addHeader("Ayad", AppConfig2.androidId);
        if (LocationHolder.currentAddress != null) {
            method.addHeader("Location", locationJson(LocationHolder.currentAddress));
        }
        method.addHeader("Aydevkey", AppConfig2.deviceId);
        // A null createTime is sent as "0", and 1500 is sent as "1500".
        method.addHeader("Aytemid", "" + (createTime == null ? 0L : createTime));
    }

    private String locationJson(GeoAddress loc) {
        JSONObject locationJson = new JSONObject();
        try {
            locationJson.put("country", loc.getCountry());
            locationJson.put("region", loc.getRegion());
            locationJson.put("city", loc.getCity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, the exception is only printed and the partial object is still returned,
        // so the header can be "{}".
        return locationJson.toString().trim();
    }

    /**
     * Sends the same headers through setRequestProperty, which replaces earlier values, but leaves
     * out Accept-Encoding and Ayad.
     */
    public void decorateConnection(HttpURLConnection method, Long createTime) {
        method.setRequestProperty("Aymagic", AppConfig.MAGIC);
        method.setRequestProperty("Aysecret", AppConfig2.appSecret);
        method.setRequestProperty(AppConfig.EXTRA_HEADER_NAME, AppConfig.EXTRA_HEADER_VALUE);
        method.setRequestProperty("Aydevkey", AppConfig2.deviceId);
        if (LocationHolder.currentAddress != null) {
            method.setRequestProperty("Location", locationJson(LocationHolder.currentAddress));
        }
        method.setRequestProperty("Aytemid", "" + (createTime == null ? 0L : createTime));
    }
}
