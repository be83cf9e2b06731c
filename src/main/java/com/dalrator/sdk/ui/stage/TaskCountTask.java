/*
 * Timer task that counts its runs on the tab bar root activity and, once a location update is
 * needed or the count reaches 1, dismisses any showing progress dialog and calls onCheckDone and
 * then proceed.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.task.LocationHolder;

import java.util.TimerTask;

class TaskCountTask extends TimerTask {
	final SpotliveTabBarRootActivity activity;

	TaskCountTask(SpotliveTabBarRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The counter lives on the activity, so it accumulates across runs from the activity's own
		// starting value.
		activity.taskCount++;
		Logger.log(SpotliveTabBarRootActivity.TAG, "taskCount = "
				+ activity.taskCount);
		if (LocationHolder.needsUpdate(activity.getApplicationContext())
				|| activity.taskCount >= 1) {
			Logger.log(SpotliveTabBarRootActivity.TAG,
					"update = "
							+ LocationHolder.needsUpdate(activity
									.getApplicationContext()));
			// The dialog is dismissed only when it exists and is showing.
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.onCheckDone();
			activity.proceed();
		}
	}
}
