/*
 * Builds a merchant search body around the device's current location, in one of three forms picked
 * by the constructor: a booth search by priority, a category search by keywords, or a lookup by id
 * and tag sets. The constructors only fill fields. decorate reads the location, adds the optional
 * keys that are set, posts the JSON and then adds the common headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.dalrator.sdk.engine.AppConfig2;

public class MerchantsSearchRequest extends BaseRequest {
    String assetKind;
    String flag;
    String idSet;
    String keywords;
    String latitude;
    String longitude;
    int maxPriority;
    int radius;
    String relation;
    int returnBooth;
    String tagSet;
    String type;

    /**
     * Booth search: sends type, assetKind booth, radius 10000 and returnBooth 0, and sends
     * maxPriority only when it is above 0.
     */
    public MerchantsSearchRequest(int maxPriority, String type) {
        this.radius = 10000;
        this.maxPriority = 0;
        this.flag = "1";
        this.returnBooth = 0;
        this.maxPriority = maxPriority;
        this.type = type;
        this.assetKind = "booth";
        this.flag = "1";
    }

    /**
     * Category search: keywords and returnBooth come from the caller, and assetKind is category.
     */
    public MerchantsSearchRequest(String keywords, String type, int returnBooth) {
        this.radius = 10000;
        this.maxPriority = 0;
        this.flag = "1";
        this.returnBooth = 0;
        this.keywords = keywords;
        this.type = type;
        this.assetKind = "category";
        this.returnBooth = returnBooth;
        this.flag = "1";
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        // The location is read on each decorate call and overwrites the latitude and longitude
        // fields.
        this.latitude = AppConfig2.instance.getLocationInfo().getLatitude();
        this.longitude = AppConfig2.instance.getLocationInfo().getLongitude();
        JSONObject json = new JSONObject();
        try {
            Logger.log("Req_MerchantsSearch", this.latitude);
            Logger.log("Req_MerchantsSearch", this.longitude);
            if (this.idSet != null) {
                json.put("idSet", this.idSet);
            }
            if (this.relation != null) {
                json.put("relation", this.relation);
            }
            if (this.tagSet != null) {
                json.put("tagSet", this.tagSet);
            }
            // A returnBooth of -1 leaves the key out. The id-and-tag constructor sets -1.
            if (!(this.returnBooth == -1 || this.returnBooth == -1)) {
                json.put("returnBooth", this.returnBooth);
            }
            json.put("type", this.type);
            json.put("latitude", this.latitude);
            json.put("longitude", this.longitude);
            json.put("radius", this.radius);
            // The id-and-tag constructor leaves assetKind null, and org.json drops a key put with
            // a null value, so assetKind is not sent in that case.
            json.put("assetKind", this.assetKind);
            if (this.keywords != null) {
                json.put("keywords", this.keywords);
            }
            if (this.maxPriority > 0) {
                json.put("maxPriority", this.maxPriority);
            }
            method.setEntity(new StringEntity(json.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }

    /**
     * Id-and-tag lookup: sends idSet, tagSet, relation up, type and location, plus radius 10000.
     * It sends no returnBooth or maxPriority.
     */
    public MerchantsSearchRequest(String idSet, String tagSet, String type) {
        this.radius = 10000;
        this.maxPriority = 0;
        this.flag = "1";
        this.returnBooth = 0;
        this.idSet = idSet;
        this.tagSet = tagSet;
        this.type = type;
        this.returnBooth = -1;
        this.relation = "up";
    }
}
