/*
 * Opens the address detail screen for a tapped route row, pre-filled with that row's current
 * values. The tapped position is stored in the module's selectedIndex before launching, so
 * RouteEditModule.onResult later writes the returned address back into the same row.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.suyun.order.Address;

class AddressItemClickListener implements AdapterView.OnItemClickListener {

    final RouteEditModule module;

    AddressItemClickListener(RouteEditModule routeEditModule) {
        module = routeEditModule;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        module.selectedIndex = index;
        Intent intent = new Intent();
        intent.setClass(module.context, SuyunAddressInfoActivity.class);
        intent.putExtra("addressNoteLast", ((Address) module.addresses.get(index)).street2);
        intent.putExtra("addressLast", ((Address) module.addresses.get(index)).street);
        intent.putExtra("addressLast_lat", ((Address) module.addresses.get(index)).latitude);
        intent.putExtra("addressLast_lon", ((Address) module.addresses.get(index)).longitude);
        intent.putExtra("nameLast", ((Address) module.addresses.get(index)).lastName);
        intent.putExtra("phoneLast", ((Address) module.addresses.get(index)).phone);
        // Row 0, the route's first address, is sent as state 1; every later row, e.g. index 2, is
        // sent as state 2.
        if (index == 0) {
            intent.putExtra("state", 1);
        } else {
            intent.putExtra("state", 2);
        }
        ((FragmentActivity) module.context).startActivityForResult(intent, RequestCodes.ADDRESS_INFO);
    }

}
