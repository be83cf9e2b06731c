/*
 * Parses a JSON array string into a list of SystemMessage entries, one per object, reading create,
 * question, review and images when they are present. A missing key leaves its field null. A null
 * or empty string returns null instead of a list. On a JSON error, the objects parsed before it
 * are kept and returned.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.ui.module.suyun.order.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage {
    public String createTime;
    public String question;
    public String review;// 文字回复
    public List images;

    public static List parse(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }
        List data = new ArrayList();
        try {
            JSONArray jArray = new JSONArray(content);
            int size = jArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                SystemMessage sysmsg = new SystemMessage();

                if (jsonObject.has("create"))
                    sysmsg.createTime = jsonObject.getString("create");
                if (jsonObject.has("question"))
                    sysmsg.question = jsonObject.getString("question");
                // A review holding null or the text "null" becomes empty, which the list adapter
                // treats as no reply and hides.
                if (jsonObject.has("review")) {
                    String review = jsonObject.getString("review");
                    if (review == null) {
                        review = "";
                    } else if (review.equals("null")) {
                        review = "";
                    }
                    sysmsg.review = review;
                }
                if (jsonObject.has("images"))
                    sysmsg.images = MediaInfo.parseMediaList(jsonObject.getString("images"));

                data.add(sysmsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

}
