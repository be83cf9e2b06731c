package com.dalrator.sdk.ui.module.audit;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.view.AyDialog;

final class UploadResultCallback implements UploadTask.Callback {

	final DriverAuditModule module;

	UploadResultCallback(DriverAuditModule module1) {
		module = module1;
	}

	/**
	 * The result must be JSON with an "err" field. 0 shows success, and OK on that dialog closes
	 * the screen. Any other value, or invalid JSON, shows the failure text. A missing "err" shows
	 * no dialog at all.
	 */
	@Override
	public void onSuccess(String result) {
		module.progressDialog = new AyDialog(module.context);
		try {
			JSONObject data = new JSONObject(result);
			if (data.has("err")) {
				if (data.getInt("err") == 0) {
					module.progressDialog.show("温馨提示", "上传成功");
					module.progressDialog.setListener(new DialogOkListener(this));
				} else {
					module.progressDialog.show("温馨提示",
							"资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			module.progressDialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
		}
	}

	/**
	 * Shows the same message as a non-zero "err".
	 */
	@Override
	public void onFailure() {
		module.progressDialog = new AyDialog(module.context);
		module.progressDialog.show("温馨提示", "资料上传失败,高清图片需在良好的网络环境(wifi)上传!");
	}

}
