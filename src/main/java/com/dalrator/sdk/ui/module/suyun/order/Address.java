/*
 * Maps a delivery address between JSON text and an object of public fields, and derives two search
 * keywords from its region names. parseAddresses reads a JSON array and passes each element as a
 * string to parseAddress, which copies only the keys that are present. toJson and toJsonArray go
 * the other way, writing the fields under the same key constants. province, city and district
 * start as empty strings so that keywordPairs can compare and join them even when the JSON left
 * them out.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address {

    /**
     * The keys are static but not final, so reassigning one changes the key used for both parsing
     * and serialising.
     */
    public static String KEY_COUNTRY = "country";
    public static String KEY_PROVINCE = "province";
    public static String KEY_CITY = "city";
    public static String KEY_DISTRICT = "district";
    public static String KEY_STREET = "street";
    public static String KEY_STREET2 = "street2";
    public static String KEY_FIRSTNAME = "firstname";
    public static String KEY_LASTNAME = "lastname";
    public static String KEY_ORGANIZATION = "organization";
    public static String KEY_PHONE = "phone";
    public static String KEY_PLACE_TYPE = "placeType";
    public static String KEY_LATITUDE = "latitude";
    public static String KEY_LONGITUDE = "longitude";
    public static String KEY_REGION = "region";
    public static String KEY_RELATED_BOOTH_ID = "relatedBoothId";
    public static String KEY_COMMENT = "comment";
    public static String KEY_ZIPCODE = "zipcode";
    public static String KEY_PATH_STEP = "pathStep";

    public String country;
    /**
     * These three default to "" rather than null because keywordPairs calls equals on province and
     * concatenates city or district.
     */
    public String province = "";
    public String city = "";
    public String district = "";
    public String street;
    public String street2;
    public String firstName;
    public String lastName;
    /**
     * Stays 0 when the JSON has no placeType, and toJson always writes it.
     */
    public int placeType;
    public String organization;
    public String phone;
    /**
     * Boxed, so it stays null when absent; org.json drops a key whose put value is null, so toJson
     * then omits it.
     */
    public Double latitude;
    public Double longitude;
    public String region;
    public String relatedBoothId;
    public String comment;
    public String zipcode;
    public String pathStep;

    /**
     * alias and hint are outside the JSON mapping: neither parseAddress nor toJson reads or writes
     * them.
     */
    public String alias;
    /** Placeholder text the address list shows while the row has no street. */
    public String hint;
    /**
     * Returns the top region name and that name joined with the next level down. When province
     * equals city, the next level is district: province "P", city "P", district "D" gives ["P",
     * "PD"]. Otherwise city is the next level: province "P", city "C" gives ["P", "PC"].
     */
    public List keywordPairs() {
        List pairs = new ArrayList();
        String str = "";
        String str2 = "";
        // Throws NullPointerException if province has been set to null.
        if (this.province.equals(this.city)) {
            str = this.city;
            str2 = this.district;
        } else {
            str = this.province;
            str2 = this.city;
        }
        pairs.add(str);
        pairs.add(str + str2);
        Logger.log("KeyWordItem", "first => " + str);
        Logger.log("KeyWordItem", "second => " + str2);
        return pairs;
    }

    /**
     * The per-element parse catches its own errors, so only a malformed outer array reaches this
     * catch, and that case returns an empty list. An element that is not an object still adds an
     * Address with default fields.
     */
    public static List parseAddresses(String data) {
        List addresses = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0, s = jsonArray.length(); i < s; i++) {
                // optString turns each element back into text, which parseAddress then parses
                // again.
                addresses.add(parseAddress(jsonArray.optString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addresses;
    }

    /**
     * Always returns an Address, never null. Keys are read in the order below, and a value of the
     * wrong type throws and skips every key after it. For example, a non-numeric longitude leaves
     * street, lastName and phone set, but latitude through pathStep stay at their defaults.
     */
    public static Address parseAddress(String data) {
        Address address = new Address();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(KEY_STREET)) {
                address.street = jsonObject.getString(KEY_STREET);
            }
            if (jsonObject.has(KEY_LASTNAME)) {
                address.lastName = jsonObject.getString(KEY_LASTNAME);
            }
            if (jsonObject.has(KEY_PHONE)) {
                address.phone = jsonObject.getString(KEY_PHONE);
            }
            if (jsonObject.has(KEY_LONGITUDE)) {
                address.longitude = jsonObject.getDouble(KEY_LONGITUDE);
            }
            if (jsonObject.has(KEY_LATITUDE)) {
                address.latitude = jsonObject.getDouble(KEY_LATITUDE);
            }
            if (jsonObject.has(KEY_STREET2)) {
                address.street2 = jsonObject.getString(KEY_STREET2);
            }
            if (jsonObject.has(KEY_PROVINCE)) {
                address.province = jsonObject.getString(KEY_PROVINCE);
            }
            if (jsonObject.has(KEY_CITY)) {
                address.city = jsonObject.getString(KEY_CITY);
            }
            if (jsonObject.has(KEY_DISTRICT)) {
                address.district = jsonObject.getString(KEY_DISTRICT);
            }
            if (jsonObject.has(KEY_COUNTRY)) {
                address.country = jsonObject.getString(KEY_COUNTRY);
            }
            if (jsonObject.has(KEY_FIRSTNAME)) {
                address.firstName = jsonObject.getString(KEY_FIRSTNAME);
            }
            if (jsonObject.has(KEY_ORGANIZATION)) {
                address.organization = jsonObject.getString(KEY_ORGANIZATION);
            }
            if (jsonObject.has(KEY_PLACE_TYPE)) {
                // getInt also accepts a numeric string; any other value throws here.
                address.placeType = jsonObject.getInt(KEY_PLACE_TYPE);
            }
            if (jsonObject.has(KEY_REGION)) {
                address.region = jsonObject.getString(KEY_REGION);
            }
            if (jsonObject.has(KEY_RELATED_BOOTH_ID)) {
                address.relatedBoothId = jsonObject.getString(KEY_RELATED_BOOTH_ID);
            }
            if (jsonObject.has(KEY_COMMENT)) {
                address.comment = jsonObject.getString(KEY_COMMENT);
            }
            if (jsonObject.has(KEY_ZIPCODE)) {
                address.zipcode = jsonObject.getString(KEY_ZIPCODE);
            }
            if (jsonObject.has(KEY_PATH_STEP)) {
                address.pathStep = jsonObject.getString(KEY_PATH_STEP);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Serialises via toJson, so null fields are absent from the text.
     */
    public static String toJsonString(Address address) {
        return toJson(address).toString();
    }

    /**
     * Writes every field under its key constant. A null field removes its key, while placeType is
     * always written. If a put throws, the object returned holds only the keys written before the
     * failure.
     */
    public static JSONObject toJson(Address address) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_STREET, address.street);
            jsonObject.put(KEY_LASTNAME, address.lastName);
            jsonObject.put(KEY_PHONE, address.phone);
            jsonObject.put(KEY_LONGITUDE, address.longitude);
            jsonObject.put(KEY_LATITUDE, address.latitude);
            jsonObject.put(KEY_STREET2, address.street2);
            jsonObject.put(KEY_PROVINCE, address.province);
            jsonObject.put(KEY_CITY, address.city);
            jsonObject.put(KEY_DISTRICT, address.district);
            jsonObject.put(KEY_COUNTRY, address.country);
            jsonObject.put(KEY_FIRSTNAME, address.firstName);
            jsonObject.put(KEY_ORGANIZATION, address.organization);
            jsonObject.put(KEY_PLACE_TYPE, address.placeType);
            jsonObject.put(KEY_REGION, address.region);
            jsonObject.put(KEY_RELATED_BOOTH_ID, address.relatedBoothId);
            jsonObject.put(KEY_COMMENT, address.comment);
            jsonObject.put(KEY_ZIPCODE, address.zipcode);
            jsonObject.put(KEY_PATH_STEP, address.pathStep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null list gives an empty array. Every element must be an Address, or the cast throws
     * ClassCastException.
     */
    public static JSONArray toJsonArray(List list) {
        JSONArray jsonArray = new JSONArray();

        if (list == null) {
            return jsonArray;
        }
        int totalCount = list.size();
        for (int i = 0; i < totalCount; i++) {
            Address address = (Address) list.get(i);
            JSONObject addressObject = toJson(address);
            jsonArray.put(addressObject);
        }
        return jsonArray;
    }

}
