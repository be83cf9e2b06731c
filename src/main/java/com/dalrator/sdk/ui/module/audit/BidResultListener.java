/*
 * Reports the outcome of the bid request in an AyDialog, and confirming that dialog closes the
 * page through BidSuccessCallback or BidFailureCallback.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.task.HttpTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class BidResultListener implements HttpTask.LoadCallback {
	
	final BiddingModule owner;

	BidResultListener(BiddingModule owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String responseString) {
		final AyDialog dialog = new AyDialog(owner.context);
		dialog.show("温馨提示", "竞标成功");
		dialog.setListener(new BidSuccessCallback(this));
	}

	@Override
	public void onFailure(String responseString) {
		AyDialog dialog = new AyDialog(owner.context);
		dialog.setListener(new BidFailureCallback(this));
		try {
			JSONObject jSONObject = new JSONObject(responseString);
			// A failure body that is not JSON, or that has no "err" key, shows no dialog at all,
			// so the page stays open.
			if (jSONObject.has("err")) {
				int err = jSONObject.getInt("err");
				// Codes 3011 and 3401 pick the bid-ended and already-bid texts; any other code
				// gets the generic failure text.
				if (err == 3011) {
					dialog.show("温馨提示", "竞标失败,竞标已结束");
				} else if (err == 3401) {
					dialog.show("温馨提示", "竞标失败,您已经竞标过了");
				} else {
					dialog.show("温馨提示", "竞标失败");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
