/*
 * Opens the address detail screen for a tapped address row. Every field of the selected Address
 * goes into the intent as an extra, and the screen starts for a result under the ADDRESS_INFO
 * request code. Before launching, it records stage 1 and the tapped index on the order form.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.suyun.SuyunAddressInfoActivity;
import com.dalrator.sdk.ui.module.suyun.order.Address;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final FreightOrderStep1 parent;
    AddressItemClickListener(FreightOrderStep1 parent){this.parent=parent;}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        // stage and selectedIndex are shared form state that is left for the returned result; the
        // other listeners set stage to 2 (common routes) or 3 (time).
        this.parent.stage = 1;
        this.parent.selectedIndex = pos;
        Intent intent = new Intent();
        intent.setClass(this.parent.context, SuyunAddressInfoActivity.class);
        // pos indexes addresses directly, and each lookup casts the raw list element to Address.
        intent.putExtra("addressNoteLast", ((Address)this.parent.addresses.get(pos)).street2);
        intent.putExtra("addressLast", ((Address)this.parent.addresses.get(pos)).street);
        intent.putExtra("addressLast_lat", ((Address)this.parent.addresses.get(pos)).latitude);
        intent.putExtra("addressLast_lon", ((Address)this.parent.addresses.get(pos)).longitude);
        intent.putExtra("nameLast", ((Address)this.parent.addresses.get(pos)).lastName);
        intent.putExtra("phoneLast", ((Address)this.parent.addresses.get(pos)).phone);
        intent.putExtra("provinceLast", ((Address)this.parent.addresses.get(pos)).province);
        intent.putExtra("cityLast", ((Address)this.parent.addresses.get(pos)).city);
        intent.putExtra("districtLast", ((Address)this.parent.addresses.get(pos)).district);
        // Row 0 is sent with state 1 and every other row with state 2. For example, tapping row 3
        // gives state 2.
        if (pos == 0) {
            intent.putExtra("state", 1);
        } else {
            intent.putExtra("state", 2);
        }
        ((FragmentActivity)this.parent.context).startActivityForResult(intent, RequestCodes.ADDRESS_INFO);
    }
}
