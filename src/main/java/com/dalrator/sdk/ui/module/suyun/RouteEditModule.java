/*
 * Edits a route: a title field plus a list of addresses that the user can add to, tap to edit,
 * long-press to delete, and save. The static cachedRoute selects edit mode: when set, its
 * addresses are copied into the list; when null, the list starts with two blank addresses. A row
 * tap records selectedIndex and opens the detail screen, whose reply reaches onResult and
 * overwrites that row. The list and adapter are reached by the helper listener classes through
 * this module, and every change is followed by setAddresses and notifyDataSetChanged.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.EditText_Login;

import java.util.ArrayList;
import java.util.List;

public class RouteEditModule extends SpotliveModule {

    /**
     * Non-null means an existing route is being edited; SaveRouteClickListener creates it for a
     * new route, and onModuleDestroy clears it.
     */
    public static SuyunRoute cachedRoute;

    LinearLayout contentView;
    EditText_Login descEdit;
    AyListView addressList;
    AyButton addButton;
    AyButton saveButton;
    AddressListAdapter addressAdapter;

    /**
     * Row being edited; onResult writes into this index, 0 by default.
     */
    int selectedIndex = 0;
    int textSize = AppConfig.baseTextSize - 2;

    /**
     * Its own list holding the cached route's Address objects, so adding or removing rows leaves
     * cachedRoute's list untouched until SaveRouteClickListener calls setRoute, though onResult
     * edits those objects in place.
     */
    List addresses = new ArrayList();

    public RouteEditModule(Context context) {
        super(context);
        if (cachedRoute != null) {
            for (Address address : cachedRoute.getRoute()) {
                addresses.add(address);
            }
        } else {
            // A new route starts with an empty start point and destination
            Address address1 = new Address();
            address1.street = "";
            Address address2 = new Address();
            address2.street = "";
            addresses.add(address1);
            addresses.add(address2);
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Clearing the static route here keeps a later open of this module from starting in edit
        // mode.
        cachedRoute = null;
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        if (cachedRoute == null) {
            b_title("\u65b0\u589e\u5e38\u7528\u8def\u7ebf");
        } else {
            b_title("\u4fee\u6539\u5f53\u524d\u8def\u7ebf");
        }
        initViews();
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);

        Logger.log("ActivityResult", "imagePath=>" + result);
        // The reply is parsed into a temporary Address whose fields are copied onto the selected
        // row, so that row keeps the same object in the list.
        Address _address = Address.parseAddress(result);
        Address address = (Address) addresses.get(selectedIndex);
        address.street = _address.street;
        address.lastName = _address.lastName;
        address.phone = _address.phone;
        address.latitude = _address.latitude;
        address.longitude = _address.longitude;
        address.street2 = _address.street2;
        address.province = _address.province;
        address.city = _address.city;
        address.district = _address.district;
        addressAdapter.setAddresses(addresses);
        addressAdapter.notifyDataSetChanged();
    }

    private void b_title(String title) {
        setTitle(title);
    }

    private void initViews() {
        contentView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.suyun_edit_route"), null);
        contentLayout.addView(contentView, layoutParams);

        descEdit = (EditText_Login) findView(contentView, ResourceIds.getId("R.id.suyun_edit_desc"));
        addressList = (AyListView) findView(contentView, ResourceIds.getId("R.id.suyun_edit_list"));
        addButton = (AyButton) findView(contentView, ResourceIds.getId("R.id.suyun_edit_add"));
        saveButton = (AyButton) findView(contentView, ResourceIds.getId("R.id.suyun_edit_save"));
        if (AppVariant.isLogisticsApp()) {
            saveButton.setStyle(ResourceIds.getId(""), ResourceIds.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.themeColor);
        } else {
            saveButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_green"), ResourceIds.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.themeColor);
        }
        descEdit.setTextSize(textSize);
        addButton.setButtonTextSize(textSize);
        saveButton.setButtonTextSize(textSize);
        if (AppVariant.isLogisticsApp()) {
            // The logistics variant hides the delete control and the add button, so rows cannot be
            // added there.
            findViewById(ResourceIds.getId("R.id.suyun_edit_delete")).setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
        if (cachedRoute != null) {
            descEdit.setText(cachedRoute.routeTitle);
        }
        addButton.setButtonText("\u6dfb\u52a0\u4e0b\u4e00\u4e2a\u76ee\u7684\u5730");
        saveButton.setButtonText("");

        addButton.setOnClickListener(new AddAddressClickListener(this));
        saveButton.setOnClickListener(new SaveRouteClickListener(this));

        // The adapter is built here, so addEmptyAddress and onResult must only run after
        // initViews.
        addressAdapter = new AddressListAdapter(context);
        addressAdapter.setAddresses(addresses);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(new AddressItemClickListener(this));
        addressList.setOnItemLongClickListener(new AddressLongClickListener(this));
    }

    /**
     * Appends an address with an empty street, which SaveRouteClickListener treats as unedited and
     * refuses to save until it is filled in.
     */
    final void addEmptyAddress() {
        Address address = new Address();
        address.street = "";
        addresses.add(address);
        addressAdapter.setAddresses(addresses);
        addressAdapter.notifyDataSetChanged();
    }

}
