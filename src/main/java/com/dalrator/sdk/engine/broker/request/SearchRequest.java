/*
 * Posts a search operation, which can be limited to an issue date range, and then adds the common
 * headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SearchRequest extends BaseRequest {
    String issueAfter;
    String issueBefore;
    /**
     * Nothing here changes this value, so every body has operation search.
     */
    String operation = "search";

    public SearchRequest(String issueBefore, String issueAfter) {
        this.issueBefore = issueBefore;
        this.issueAfter = issueAfter;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("operation", this.operation);
            // Filters are added only when both bounds are set. For example, issueBefore "b" with a
            // null issueAfter sends just {"operation":"search"}.
            if (!(this.issueBefore == null || this.issueAfter == null)) {
                JSONObject filters = new JSONObject();
                filters.put("issueAfter", this.issueAfter);
                filters.put("issueBefore", this.issueBefore);
                // The date bounds go in a nested filters object, not as top-level keys.
                logObject.put("filters", filters);
            }
            method.setEntity(new StringEntity(logObject.toString(), "UTF-8"));
            Logger.log("搜索结果", "POST:" + logObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
