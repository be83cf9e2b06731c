/*
 * Parses a JSON array of media descriptors into MediaInfo objects. The JSON keys "id", "mime" and
 * "ts" map to mediaId, mimeType and timestamp, and "width" and "height" map to fields of the same
 * name. Missing keys leave Java defaults.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfo {
    public String mediaId;
    public int width;
    public int height;
    public String timestamp;
    public String mimeType;

    public MediaInfo() {
    }

    /**
     * Returns null for null or empty input, not an empty list. If a JSONException is thrown
     * partway through, the list still holds the entries parsed before it, so "[{"id":"a"},5]"
     * yields one item.
     */
    public static List parseMediaList(String json) {
        List list = null;
        if (json != null && !"".equals(json)) {
            list = new ArrayList();
            try {
                JSONArray ja = new JSONArray(json);
                int n = ja.length();
                for (int i = 0; i < n; i++) {
                    MediaInfo mediaInfo = new MediaInfo();
                    JSONObject jo = ja.getJSONObject(i);
                    if (jo.has("height")) {
                        mediaInfo.height = jo.getInt("height");
                    }
                    if (jo.has("width")) {
                        mediaInfo.width = jo.getInt("width");
                    }
                    if (jo.has("id")) {
                        mediaInfo.mediaId = jo.getString("id");
                    }
                    if (jo.has("mime")) {
                        mediaInfo.mimeType = jo.getString("mime");
                    }
                    if (jo.has("ts")) {
                        mediaInfo.timestamp = jo.getString("ts");
                    }
                    list.add(mediaInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
