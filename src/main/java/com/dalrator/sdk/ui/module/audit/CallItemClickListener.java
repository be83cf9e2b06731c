/*
 * Handles taps on the address list. When ClickGuard.canClick allows, it takes the tapped Address
 * from carList and, if that address has a phone number, shows a dialog whose confirm dials it.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.view.AyDialog;

class CallItemClickListener implements AdapterView.OnItemClickListener {
	final BuyerBidsModule owner;

	CallItemClickListener(BuyerBidsModule buyerbidsmodule) {
		super();
		owner = buyerbidsmodule;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long l) {
		if (ClickGuard.canClick()) {
			String phone = ((Address) owner.carList.get(position)).phone;
			// A null or empty number shows no dialog at all.
			if (phone != null && !phone.equals("")) {
				AyDialog ayDialog = new AyDialog(owner.context);
				ayDialog.show("拨打电话", phone);
				ayDialog.setListener(new CallDialogListener(this, phone));
			}
		}
	}
}
