/*
 * Opens the address-editing screen for a tapped row of the order page's address list, passing that
 * row's current fields as extras. Before the launch it records which row was tapped and what kind
 * of result the page should expect back.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.suyun.order.Address;

class AddressItemClickListener2 implements AdapterView.OnItemClickListener {
    final SuyunOrderModule page;

    AddressItemClickListener2(SuyunOrderModule suyunOrderModule) {
        this.page = suyunOrderModule;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // state 1 makes SuyunOrderModule.onResult treat the returned string as an address and
        // write it into the row at selectedIndex.
        this.page.state = 1;
        this.page.selectedIndex = i;
        Intent intent = new Intent();
        intent.setClass(this.page.context, SuyunAddressInfoActivity.class);
        intent.putExtra("addressNoteLast", ((Address) this.page.addresses.get(i)).street2);
        intent.putExtra("addressLast", ((Address) this.page.addresses.get(i)).street);
        intent.putExtra("addressLast_lat", ((Address) this.page.addresses.get(i)).latitude);
        intent.putExtra("addressLast_lon", ((Address) this.page.addresses.get(i)).longitude);
        intent.putExtra("nameLast", ((Address) this.page.addresses.get(i)).lastName);
        intent.putExtra("phoneLast", ((Address) this.page.addresses.get(i)).phone);
        // The first row is sent with state 1 and every later row with state 2, so the edit screen
        // can treat the first row differently from the rest.
        if (i == 0) {
            intent.putExtra("state", 1);
        } else {
            intent.putExtra("state", 2);
        }
        ((FragmentActivity) this.page.context).startActivityForResult(intent, RequestCodes.ADDRESS_INFO);
    }
}
