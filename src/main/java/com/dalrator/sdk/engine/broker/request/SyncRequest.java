/*
 * Builds the paged sync body for broker items, either from explicit arguments or from a
 * BrokerItem. Both constructors keep one paging mode. Operation 1 pages by modification time with
 * offsetId forced to 0, and any other operation pages by offsetId with modifdatetime forced to
 * "0". decorate adds the current location, posts the JSON, adds the common headers and then an
 * optional force header.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.broker.items.BrokerItem;
import com.dalrator.sdk.handler.LocationInfo;

public class SyncRequest extends BaseRequest {
    private String category;
    int deepness;
    private boolean dumpAll;
    int embedTapImg;
    boolean forceHeader;
    private String modifdatetime;
    private Long offsetId;
    int operation;
    private String parentId;
    private int size;
    private String useAsMacro;

    public SyncRequest(String category, String parentId, String modifdatetime, Long offsetId, int operation, boolean dumpAll, String useAsMacro) {
        // size is set to 20 below, so every request asks for pages of 20.
        this.size = 0;
        this.forceHeader = false;
        this.deepness = 0;
        this.embedTapImg = 1;
        this.category = category;
        this.parentId = parentId;
        this.modifdatetime = modifdatetime;
        this.offsetId = offsetId;
        this.size = 20;
        this.operation = operation;
        this.dumpAll = dumpAll;
        // Operation 1 syncs by modification time, the others by offset.
        if (this.operation == 1) {
            this.offsetId = 0L;
        } else {
            this.modifdatetime = "0";
        }
        this.useAsMacro = useAsMacro;
    }

    public SyncRequest(BrokerItem brokerItem) {
        this.size = 0;
        this.forceHeader = false;
        this.deepness = 0;
        this.embedTapImg = 1;
        this.parentId = brokerItem.itemId;
        this.modifdatetime = brokerItem.changedDate;
        // A null offset stays null. Unless operation 1 replaces it with 0, org.json then leaves
        // offsetId out of the body.
        this.offsetId = brokerItem.offset == null ? null : Long.valueOf(brokerItem.offset);
        this.size = 20;
        this.operation = brokerItem.mode;
        this.dumpAll = brokerItem.removeDuplicate;
        if (this.operation == 1) {
            this.offsetId = 0L;
        } else {
            this.modifdatetime = "0";
        }
        this.useAsMacro = brokerItem.marker;
        this.forceHeader = brokerItem.includeExtra;
        // A missing depth is treated as 0, which keeps deepness out of the body.
        this.deepness = brokerItem.depth == null ? 0 : brokerItem.depth.intValue();
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        LocationInfo locationInfo = AppConfig2.instance.getLocationInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("offsetId", this.offsetId);
            json.put("size", this.size);
            // dumpAll is sent only when it is true.
            if (this.dumpAll) {
                json.put("dumpAll", this.dumpAll);
            }
            json.put("operation", this.operation);
            if (this.category != null) {
                json.put("category", this.category);
            }
            json.put("parentId", this.parentId);
            json.put("modifdatetime", this.modifdatetime);
            json.put("useAsMacro", this.useAsMacro);
            json.put("embedTapImg", this.embedTapImg);
            if (this.deepness != 0) {
                json.put("deepness", this.deepness);
            }
            // A latitude or longitude that does not parse as a number throws here, before
            // setEntity runs, so the post is sent with headers but no body.
            json.put(AppConfig.LATITUDE_KEY, Double.parseDouble(locationInfo.getLatitude()));
            json.put(AppConfig.LONGITUDE_KEY, Double.parseDouble(locationInfo.getLongitude()));
            Logger.log("UpdateJson", "测试sync:" + json.toString());
            method.setEntity(new StringEntity(json.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
        // Ayforce is added after the common headers, and only when forceHeader is set, which only
        // the BrokerItem constructor can do.
        if (this.forceHeader) {
            method.addHeader("Ayforce", "1");
        }
    }
}
