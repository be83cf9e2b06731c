/*
 * Tapping a route row looks up the Address at that position in the current order's grouped items.
 * If the address has a phone number, the number appears in a dialog whose confirm dials it.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.view.AyDialog;

class RouteItemClickListener implements AdapterView.OnItemClickListener {
    final WaybillDetailModule page;
    RouteItemClickListener(WaybillDetailModule page){this.page=page;}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        if (ClickGuard.canClick()) {
            Address address = ((Address) WaybillDetailModule.currentOrder.getGroupedItems().get(pos));
            final String phone = address.phone;
            // A null or empty number shows no dialog, so the tap does nothing.
            if (phone != null && phone.equals("") == false) {
                AyDialog phoneDialog = new AyDialog(page.context);
                phoneDialog.show("", phone);
                phoneDialog.setListener(new RouteCallPhoneCallback(this,phone));
            }
        }
    }
}
