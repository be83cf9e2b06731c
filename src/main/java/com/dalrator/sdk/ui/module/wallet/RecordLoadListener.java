/*
 * Turns the body of a records request into the IncomeDetailModule's record list, then refreshes
 * the module's adapter and shows or hides the empty view by the list's size. The module owns the
 * list and the adapter; this listener changes the list in place and only tells the adapter
 * afterwards.
 */
package com.dalrator.sdk.ui.module.wallet;

import com.dalrator.sdk.ui.module.task.HttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the module's records from the server's JSON array of {orderNo, money, title, time} and
 * shows the empty text when there are none.
 */
class RecordLoadListener implements HttpTask.LoadCallback {
    final IncomeDetailModule module;

    RecordLoadListener(IncomeDetailModule module) {
        this.module = module;
    }

    @Override
    public void onSuccess(String body) {
        // Cleared before parsing so a reload replaces the records; if the body is not a JSON array
        // the list stays empty and the empty view shows.
        module.records.clear();
        try {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // TransactionRecord is an inner class, so each record is made through the module
                // instance.
                IncomeDetailModule.TransactionRecord record = module.new TransactionRecord();
                // optString yields an empty string for a missing key, so a partial entry still
                // becomes a record.
                record.orderNo = json.optString("orderNo");
                record.money = json.optString("money");
                record.title = json.optString("title");
                record.time = json.optString("time");
                module.records.add(record);
            }
        } catch (JSONException e) {
            // A bad element ends the loop; the records parsed before it are kept and still shown.
            e.printStackTrace();
        }
        module.adapter.notifyDataSetChanged();
        showState();
    }

    @Override
    public void onFailure(String message) {
        // Nothing is cleared here, so an earlier list stays on screen and the empty view shows
        // only if there was none.
        showState();
    }

    private void showState() {
        if (module.records.size() == 0) {
            module.showEmptyView();
        } else {
            module.hideEmptyView();
        }
    }
}
