/*
 * Handles taps on the BiddingModule address list by asking for confirmation before dialing the
 * tapped address's phone.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.view.AyDialog;

class PhoneDialItemClickListener implements AdapterView.OnItemClickListener {
	
	final BiddingModule owner;

	PhoneDialItemClickListener(BiddingModule owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ClickGuard.canClick()) {
			// The tapped position indexes owner.addressItems directly, so the rows must follow
			// that list's order.
			Address item = (Address) owner.addressItems.get(position);
			String phone = item.phone;
			// A null or empty phone shows no dialog; otherwise PhoneDialConfirmCallback dials it
			// on confirm.
			if (phone != null && !phone.equals("")) {
				AyDialog dialog = new AyDialog(owner.context);
				dialog.show("拨打电话", phone);
				dialog.setListener(new PhoneDialConfirmCallback(this, phone));
			}
		}
		
	}

}
