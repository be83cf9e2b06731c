/*
 * Handler that passes messages whose what is 1 to the tab bar activity's onTabMessage, using arg1
 * as the mode; every other message is ignored.
 */
package com.dalrator.sdk.ui.stage;

import android.os.Handler;
import android.os.Message;

class TabBarHandler extends Handler {
	final SpotliveTabBarRootActivity tabBarActivity;

	TabBarHandler(SpotliveTabBarRootActivity tabbarActivity) {
		tabBarActivity = tabbarActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int mode = msg.arg1;
			tabBarActivity.onTabMessage(mode);
			break;
		}
	}
}
