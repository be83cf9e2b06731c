package com.dalrator.sdk.engine;

import com.dalrator.sdk.model.ListEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine settings the server sends with the app settings: the country list ("allCountry", a JSON
 * array of {"id","title"}) shown by the text list page.
 */
public class EngineConfig {
    private static String allCountry = "[]";

    public static void setAllCountry(String value) {
        allCountry = value;
    }

    public static String getEntryData() {
        return allCountry;
    }

    /**
     * The entries of a JSON array of {"id","title"}; entries without an id are skipped, and text
     * that is not such an array gives an empty list.
     */
    public static List parseEntries(String data) {
        List entries = new ArrayList();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                if (entry.has("id"))
                    entries.add(new ListEntry(entry.getString("id"), entry.optString("title", "")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entries;
    }

    /** The freight marketplace editions show their own default avatar. */
    public static boolean isCustomIcon() {
        return AppVariant.is("audit", "driver");
    }
}
