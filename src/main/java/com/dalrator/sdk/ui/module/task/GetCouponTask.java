/*
 * Claims one coupon in the background and reports the outcome with toasts on the UI thread.
 * doInBackground posts a CouponCollectRequest for couponId to the coupon URL. onPostExecute then
 * reads the result field of the JSON body: the string ok means success, and the integers
 * maxClaimed and alreadyClaimed each select their own message.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.CouponCollectRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponTask extends AsyncTask<String, Integer, ApiResponse> {
	private String couponId;
	private Context context;
	private boolean running = false;
	private String okResult = "ok";
	/**
	 * Both fields are final with constant initializers, which makes them compile-time constants;
	 * the switch case labels below require that.
	 */
	private final int maxClaimed = 2;
	private final int alreadyClaimed = 3;

	@Override
	protected ApiResponse doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		handleResponse(result);
	}

	public GetCouponTask(String couponId, Context ctx) {
		this.couponId = couponId;
		context = ctx;
	}

	/**
	 * Reads true from the start of request on the worker thread until handleResponse. Between
	 * execute() and doInBackground it still reads false.
	 */
	public boolean isRunning() {
		return running;
	}

	protected ApiResponse request(String... params) {
		this.running = true;
		HttpPost httpPost = new HttpPost(AppConfig.COUPON_URL);
		CouponCollectRequest broker = new CouponCollectRequest(couponId);
		broker.decorate(httpPost, null);
		ApiResponse result = AppEngine.execute(httpPost, context);
		return result;
	}

	protected void handleResponse(ApiResponse result) {
		super.onPostExecute(result);

		this.running = false;

		Logger.log("GetYouhuiquanTask", result.getBody());
		int code = result.getCode();
		if (code == 0) {
			String info = result.getBody();
			try {
				JSONObject json = new JSONObject(info);
				// getString also returns a numeric result as text. For example, 2 becomes "2",
				// which fails the ok test and is read again with getInt below.
				if (json.getString("result").equals(okResult)) {
					Toast.makeText(context, "获取优惠券成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					int codeC = json.getInt("result");
					// Any other integer shows nothing. A result that is neither ok nor an integer
					// throws JSONException, which is caught below.
					switch (codeC) {
					case maxClaimed:
						Toast.makeText(context, "您不能再领取优惠券了", Toast.LENGTH_SHORT)
								.show();
						break;
					case alreadyClaimed:
						Toast.makeText(context, "优惠券已经被领完", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
