/*
 * Right-button handler for NearbyOrderModule that opens Wlsj_EnterCityActivity for a result.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.stage.wlsj.Wlsj_EnterCityActivity;

class CityEnterClickListener implements View.OnClickListener{
	/**
	 * The module supplies the context used both to build the Intent and to start the activity.
	 */
	final NearbyOrderModule module;
	
	CityEnterClickListener(final NearbyOrderModule module) {
		this.module = module;
	}
	
	@Override
	public void onClick(View view) {
		// When ClickGuard.canClick() returns false the tap is dropped and no activity starts.
		if (ClickGuard.canClick()) {
            // module.context must be a FragmentActivity. The picker's result comes back under
            // RequestCodes.ENTER_CITY.
            Intent intent = new Intent(module.context, Wlsj_EnterCityActivity.class);
            ((FragmentActivity) module.context).startActivityForResult(intent, RequestCodes.ENTER_CITY);
        }
	}
}
