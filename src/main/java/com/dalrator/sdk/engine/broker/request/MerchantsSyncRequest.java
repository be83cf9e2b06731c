/*
 * Builds a merchant sync body for a numbered operation, which can be narrowed by parent id, filter
 * and paging offset, and then adds the common headers. The location is read when decorate runs,
 * and modifdatetime is always "0".
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.dalrator.sdk.engine.AppConfig2;

public class MerchantsSyncRequest extends BaseRequest {
    String filter;
    String latitude;
    String longitude;
    String modifdatetime = "0";
    /**
     * Both -1 and 0 mean there is no paging offset, and neither value is sent.
     */
    int offsetId = -1;
    int operation;
    String parentId;

    public MerchantsSyncRequest(int operation, String parentId, String filter, int offsetId) {
        this.operation = operation;
        this.parentId = parentId;
        // Operation 5 always uses a fixed parent id.
        if (operation == 5) {
            this.parentId = "12345";
        }
        this.filter = filter;
        this.offsetId = offsetId;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        // Latitude and longitude are refreshed on every decorate call, but operation 7 leaves them
        // out of the body.
        this.latitude = AppConfig2.instance.getLocationInfo().getLatitude();
        this.longitude = AppConfig2.instance.getLocationInfo().getLongitude();
        JSONObject json = new JSONObject();
        try {
            if (this.operation != 7) {
                json.put("latitude", this.latitude);
                json.put("longitude", this.longitude);
            }
            json.put("operation", this.operation);
            // Operation 5 sends parentId "12345" even when the caller passed null.
            if (this.parentId != null) {
                json.put("parentId", this.parentId);
            }
            json.put("modifdatetime", this.modifdatetime);
            if (this.filter != null) {
                json.put("filter", this.filter);
            }
            // For example, offsetId 40 is sent, while 0 or -1 is left out.
            if (!(this.offsetId == -1 || this.offsetId == 0)) {
                json.put("offsetId", this.offsetId);
            }
            String mtJson = json.toString();
            Logger.log("Req_Merchants_sync", mtJson);
            method.setEntity(new StringEntity(mtJson, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
