/*
 * Starts the DalratorCamera activity for a result with request code TAKE_PHOTO. module.context
 * must be a FragmentActivity.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class OpenCameraRunnable implements Runnable {

	final DriverAuditModule module;

	OpenCameraRunnable(DriverAuditModule module1) {
		module = module1;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(module.context, DalratorCamera.class);
		((FragmentActivity) module.context).startActivityForResult(
				intent, RequestCodes.TAKE_PHOTO);
	}
}
