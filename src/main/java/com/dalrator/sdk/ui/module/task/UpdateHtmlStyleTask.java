/*
 * Keeps a locally stored HTML layout file in step with the server in two passes. A step-1 task
 * posts the operation, site id and style type to AppConfig.htmlStyleUrl and reads a timestamp from
 * the JSON reply. If that timestamp differs from the one stored in shared preferences, it starts a
 * step-2 task carrying the new timestamp. The step-2 task downloads the layout and writes it to a
 * file under external storage. It stores the new timestamp only after a successful write, so a
 * failed write keeps the old timestamp and the next check downloads again.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.BareRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.tools.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHtmlStyleTask extends AsyncTask {

	private final String timestampKey = "timestamp";

	/**
	 * Computed once, when the class loads, from the external storage path.
	 */
	private static final String htmlDir = Environment
			.getExternalStorageDirectory().getPath() + "/acme_html/";

	/**
	 * Returns the same path that saveToFile writes to, so other code can read the downloaded
	 * layout.
	 */
	public static String getLayoutFilePath() {
		return htmlDir + "com.acme.apps.sampleapp_layout.txt";
	}

	@Override
	protected Object doInBackground(java.lang.Object... params) {
		return request((String[]) params);
	}

	@Override
	protected void onPostExecute(java.lang.Object result) {
		handleResponse((ApiResponse) result);
	}

	String operation = "layout";
	/**
	 * step stays 1 unless setStep changes it; only the step-2 task started from handleResponse
	 * gets a newTimestamp.
	 */
	int siteId = 0;
	Context context;
	int step = 1;
	int styleType = 1;
	String newTimestamp;

	public UpdateHtmlStyleTask(String operation, int siteId, int styleType,
			Context context) {
		this.operation = operation;
		this.siteId = siteId;
		this.styleType = styleType;
		this.context = context;
	}

	private void setStep(int step) {
		this.step = step;
	}

	protected ApiResponse request(String... params) {
		// The parameters go in the query string: operation "layout", site 5 and type 1 give
		// htmlStyleUrl + "?op=layout&sid=5&type=1".
		String url = AppConfig.htmlStyleUrl + "?op=" + operation + "&sid="
				+ siteId + "&type=" + styleType;
		HttpPost post = new HttpPost(url);
		BareRequest htmlStyleReq = new BareRequest();
		htmlStyleReq.decorate(post, null);
		return AppEngine.execute(post, context);
	}

	protected void handleResponse(ApiResponse response) {
		super.onPostExecute(response);
		Logger.log("UpdateHtmlStyle", "result -code -> " + response.getCode());
		Logger.log("UpdateHtmlStyle", "result --> " + response.getBody());
		if ( response.getCode() == 0) {
			String result = response.getBody();
			switch (step) {
			// Step 1 only compares timestamps; the layout body is fetched by the separate step-2
			// task.
			case 1:
				// step 1 checks the timestamp, step 2 downloads the layout
				String timestamp = parseTimestamp(result);
				String lastTimestamp = loadTimestamp();
				if (isChanged(lastTimestamp, timestamp)) {
					// The step-2 task keeps the operation and site id, but is built with style
					// type 1.
					UpdateHtmlStyleTask task = new UpdateHtmlStyleTask(
							operation, siteId, 1, context);
					task.setStep(2);
					task.newTimestamp = timestamp;
					// An empty String[] satisfies the cast in doInBackground.
					task.execute(new String[0]);
				}
				break;
			case 2:
				saveToFile(result);
				break;

			default:
				break;
			}
		}
	}

	private void saveToFile(String result) {
		File destDir = new File(htmlDir);
		// Writing goes ahead when the directory already exists or mkdir creates it; mkdir creates
		// only the last path segment.
		if (destDir == null || destDir.exists() || destDir.mkdir()
				|| destDir.isDirectory()) {
			String filePath = htmlDir + "com.acme.apps.sampleapp_"
					+ "layout.txt";
			File newCard = null;
			newCard = new File(filePath);
			if (newCard == null)
				return;
			// Any existing file is deleted first, then the whole body is written as UTF-8.
			if (newCard.exists()) {
				newCard.delete();
			}
			OutputStreamWriter cardWriter = null;
			try {
				cardWriter = new OutputStreamWriter(new FileOutputStream(
						newCard), "UTF-8");
				try {
					cardWriter.write(result);
					cardWriter.flush();
					cardWriter.close();
					// The timestamp is saved only after the write, flush and close have all
					// succeeded.
					saveTimestamp(newTimestamp);
				} catch (IOException e) {
					e.printStackTrace();
					try {
						cardWriter.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns "" when the body is not JSON or lacks the timestamp key; isChanged then reports a
	 * change whenever a timestamp is stored.
	 */
	private String parseTimestamp(String result) {
		String timestamp = "";
		try {
			JSONObject job = new JSONObject(result);

			if (job.has(timestampKey))
				timestamp = job.getString(timestampKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	private void saveTimestamp(String timestamp) {
		SharedPreferences prefs = AppConfig2.prefs;
		prefs.edit().putString(timestampKey, timestamp).commit();
	}

	private String loadTimestamp() {
		SharedPreferences prefs = AppConfig2.prefs;
		return prefs.getString(timestampKey, "");
	}

	/**
	 * A null or empty stored value always counts as changed, as on the first run. Otherwise the
	 * values are compared exactly: stored "100" and server "100" give false, and server "101"
	 * gives true.
	 */
	private boolean isChanged(String lastTimestamp, String currentTimestamp) {
		if (lastTimestamp == null || "".equals(lastTimestamp))
			return true;
		if (lastTimestamp.equals(currentTimestamp))
			return false;
		return true;
	}

}
