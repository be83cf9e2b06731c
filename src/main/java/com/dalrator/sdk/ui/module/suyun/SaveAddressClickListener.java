/*
 * Save handler of the address detail screen: once ClickGuard allows the click and the activity's
 * address, name and phone checks all pass, it copies the activity's fields into a new Address and
 * returns it as JSON under the key addressInfo.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.suyun.order.Address;

class SaveAddressClickListener implements View.OnClickListener {

    final SuyunAddressInfoActivity activity;

    SaveAddressClickListener(SuyunAddressInfoActivity suyunAddressInfoActivity) {
        activity = suyunAddressInfoActivity;
    }

    @Override
    public void onClick(View view) {
        // The checks run in this order and stop at the first failure, so later checks are skipped.
        if (ClickGuard.canClick()
                && activity.checkAddress()
                && activity.checkName()
                && activity.checkPhone()) {
            Address address = new Address();
            // Only the note is reread from its input here; the other values come from fields set
            // earlier.
            activity.addressNote = activity.addressNoteInput.getText().toString().trim();
            address.street = activity.address;
            address.street2 = activity.addressNote;
            address.lastName = activity.name;
            address.phone = activity.phone;
            address.latitude = activity.lat;
            address.longitude = activity.lon;
            address.province = activity.province;
            address.city = activity.city;
            address.district = activity.district;
            activity.returnResult("addressInfo", Address.toJsonString(address));
        }
    }

}
