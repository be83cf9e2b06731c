/*
 * Builds a one-element JSON array describing a report on an item and hands it to the engine as a
 * task, passing the item id and callback through.
 */
package com.dalrator.sdk.tools;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.stage.report.ReportCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {

	/**
	 * Body shape: [{"formname":"report","data":{"item_id":id,"report_type":type}}]; a put failure
	 * is only printed, leaving a partly built array.
	 */
	private static JSONArray buildReportBody(int type, Long id) {
		JSONObject key_values = new JSONObject();
		JSONObject data = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			key_values.put("item_id", id);
			key_values.put("report_type", type);
			data.put("formname", "report");
			data.put("data", key_values);
			array.put(data);
			Logger.log("ReportTools", array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	public static void sendReport(int type, Long id,
			final ReportCallback callback) {
		JSONArray array = buildReportBody(type, id);
		AppEngine.startTask(AppEngine.createTask(array.toString(), 1, id.longValue(),
				"report", callback));
	}
}
