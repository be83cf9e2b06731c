/*
 * Opens the transporter map for the current order. It copies deviceUser and supportUser from the
 * current state, and the order's serial number, into TransporterMapModule's static fields. Only
 * then does it open item 100000062 through AppEngine, so those fields are set before the item
 * opens.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;

class DetailClickListener implements View.OnClickListener{
    final OrderDetailModule outer;

    DetailClickListener(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (OrderDetailModule.isSellerMode()) {
    			TransporterMapModule.sessionId = outer.currentState.deviceUser;
    			TransporterMapModule.serviceType = outer.currentState.supportUser;
    		} else {
    			TransporterMapModule.sessionId = outer.currentState.deviceUser;
    			TransporterMapModule.serviceType = outer.currentState.supportUser;
    		}
    		// OrderDetailModule.order and currentState must both be non-null here, or this line or
    		// the ones above throw NullPointerException.
    		TransporterMapModule.requestType = OrderDetailModule.order.orderSerialNumber;
    		AppEngine.openItem(null, null, 100000062, "", null,
    				AppConfig2.prefs, outer.context);

    }

}
