/*
 * Order entry page for a route. The user builds a list of addresses and may pick a saved route, a
 * time, two option toggles and a comment before moving on. Listener classes in this package read
 * and write its package-private fields. Before each screen they launch for a result, they set
 * state, and onResult uses state to decide whether the reply is an address for row selectedIndex,
 * a route list or a time string. submitOrder checks the inputs, copies them into the static
 * CarOrderConfirmModule.currentOrder and opens the next item; onModuleDestroy clears that static
 * order.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.ArrayList;
import java.util.List;

public class SuyunOrderModule extends SpotliveModule {
    /**
     * Icon edge used in setBounds: one fourteenth of the screen width, computed once when the
     * class loads; for example, a width of 1080 gives 77.
     */
    public static int iconSize = (SpotliveTabBarRootActivity.getScreenWidth() / 14);
    LinearLayout rootView;
    AyListView addressList;
    AddressListAdapter addressAdapter;
    AyButton addButton;
    AyButton nextButton;
    RelativeLayout routeLayout;
    TextView routeTitle;
    TextView routesTitle;
    RelativeLayout timeLayout;
    TextView timeText;
    AyEditText commentInput;
    SuyunRoute selectedRoute;
    LinearLayout postLayout;
    TextView postText;
    TextView formText;
    /**
     * Records which screen was launched last for a result: 1 for address edit, 2 for saved routes,
     * 3 for the time picker. The listeners set it just before they start that screen.
     */
    int state = 1;
    /**
     * Index of the row that an address result is written into; the item click listener sets it.
     */
    int selectedIndex = 0;
    /**
     * Comment length limit, enforced by the LengthFilter in initViews and also shown as the hint.
     */
    int maxLength = 60;
    /**
     * Text size for this page: two less than the app's base text size.
     */
    int textSize = (AppConfig.baseTextSize - 2);
    /**
     * Stays true until a time comes back from the picker; submitOrder copies it into
     * currentOrder.available.
     */
    boolean timeUnselected = true;
    boolean postChecked = false;
    boolean formChecked = false;
    /**
     * Holds Address objects. The adapter, onResult and submitOrder all read it, and case 2 of
     * onResult replaces it with a route's list.
     */
    List addresses = new ArrayList();
    TextView commentTitle;

    public SuyunOrderModule(Context context) {
        super(context);
        // Two blank rows are the starting addresses, and the long-press handler refuses to delete
        // when exactly two rows remain.
        Address bound = new Address();
        bound.street = "";
        Address unbound = new Address();
        unbound.street = "";
        this.addresses.add(bound);
        this.addresses.add(unbound);
    }

    /**
     * The new row has an empty street, so submitOrder rejects the order until that row is edited.
     */
    final void addEmptyAddress() {
        Address address = new Address();
        address.street = "";
        this.addresses.add(address);
        this.addressAdapter.setAddresses(this.addresses);
        this.addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        // The event is kept because submitOrder passes its item and parent ids to
        // AppEngine.openItem.
        this.event = actionEvent;
        setTitle("");
        initViews();
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Clearing the static order keeps it from outliving this page.
        CarOrderConfirmModule.currentOrder = null;
    }

    @Override
    public void onResult(String str) {
        super.onResult(str);
        Address address;
        // state tells which screen delivered the result: address, common route or time
        switch (this.state) {
            case 1:
                // Only the six fields below are copied into the existing row object, so the row
                // keeps its place in the list and any other fields it has.
                address = Address.parseAddress(str);
                Address target = (Address) this.addresses.get(this.selectedIndex);
                target.street = address.street;
                target.street2 = address.street2;
                target.lastName = address.lastName;
                target.phone = address.phone;
                target.latitude = address.latitude;
                target.longitude = address.longitude;
                this.addressAdapter.setAddresses(this.addresses);
                this.addressAdapter.notifyDataSetChanged();
                return;
            case 2:
                List<SuyunRoute> result = RouteStorage.jsonToRoutes(str);
                // Only the first route in the reply is used, and its route list replaces
                // addresses, so rows edited before are dropped.
                this.selectedRoute = result.get(0);
                this.routesTitle.setText(this.selectedRoute.routeTitle);
                addresses = this.selectedRoute.getRoute();
                this.addressAdapter.setAddresses(this.addresses);
                this.addressAdapter.notifyDataSetChanged();
                return;
            case 3:
                // The picker's reply is shown as it is, and submitOrder later reads it back from
                // this view as the remark.
                timeText.setText(str);
                timeUnselected = false;
                return;
            default:
                return;
        }
    }

    /**
     * Binds the saved-route row, sizes its icon to iconSize and opens the routes screen on tap.
     */
    private void initRouteViews() {
        this.routeLayout = (RelativeLayout) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_common_layout"));
        this.routeTitle = (TextView) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_common_title"));
        this.routesTitle = (TextView) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_common_routes_title"));
        this.routesTitle.setTextSize((float) this.textSize);
        this.routesTitle.setTextColor(ThemeColors.titleTextColor);
        this.routeTitle.setText("\u76f4\u63a5\u9009\u62e9\u5e38\u7528\u8def\u7ebf");
        this.routeTitle.setTextSize((float) this.textSize);
        this.routeTitle.setTextColor(ThemeColors.titleTextColor);
        Drawable logo = getResources().getDrawable(ResourceIds.getId("R.drawable.suyun_choose_route"));
        // Bounds must be set before setCompoundDrawables, or the icon has no size to draw at.
        logo.setBounds(0, 0, iconSize, iconSize);
        this.routeTitle.setCompoundDrawables(logo, null, null, null);
        this.routeLayout.setOnClickListener(new CommonRoutesClickListener(this));
    }

    /**
     * Both toggles start with the gray border, matching postChecked and formChecked starting
     * false.
     */
    private void initPostViews() {
        this.postLayout = (LinearLayout) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_demand_post_layout"));
        this.postText = (TextView) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_demand_post"));
        this.formText = (TextView) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_demand_form"));
        this.postText.setTextColor(Color.BLACK);
        this.formText.setTextColor(Color.BLACK);
        this.postText.setTextSize((float) this.textSize);
        this.formText.setTextSize((float) this.textSize);
        this.postLayout.setBackgroundResource(ResourceIds.getId("R.drawable.bg_white_bian_gray"));
        this.formText.setBackgroundResource(ResourceIds.getId("R.drawable.bg_white_bian_gray"));
        this.postLayout.setOnClickListener(new PostToggleListener(this));
        this.formText.setOnClickListener(new FormToggleListener(this));
    }

    /**
     * Checks the inputs, then copies them into a new static order; nothing is written if any check
     * fails.
     */
    final void submitOrder() {
        String comment = this.commentInput.getText().toString().trim();
        String remark = this.timeText.getText().toString().trim();
        // Any row with an empty street stops submission with a toast, including untouched blank
        // starting rows.
        for (Address address : (List<Address>) this.addresses) {
            if (address.street.equals("")) {
                Toast.makeText(this.context, "\u8bf7\u5148\u7f16\u8f91\u5730\u5740", 0).show();
                return;
            }
        }
        // remark is the time text, which initViews sets empty and case 3 of onResult fills.
        if (remark.equals("")) {
            Toast.makeText(this.context, "\u8bf7\u9009\u62e9\u7528\u8f66\u65f6\u95f4", 0).show();
            return;
        }
        // The route takes its title from the saved-route title view and its stops from the current
        // address list.
        SuyunRoute suyunRoute = new SuyunRoute();
        suyunRoute.routeTitle = this.routesTitle.getText().toString().trim();
        suyunRoute.setRoute(this.addresses);
        CarOrderConfirmModule.currentOrder = new OrderInfo();
        CarOrderConfirmModule.currentOrder.available = this.timeUnselected;
        CarOrderConfirmModule.currentOrder.setNeedsTransport(this.postChecked);
        CarOrderConfirmModule.currentOrder.setNeedsReceipt(this.formChecked);
        CarOrderConfirmModule.currentOrder.setDetail(suyunRoute);
        CarOrderConfirmModule.currentOrder.setNote(comment);
        CarOrderConfirmModule.currentOrder.setRemark(remark);
        CarOrderConfirmModule.currentOrder.setAddress(OrderInfo.cityName);
        // Pricing is seeded from OrderInfo statics: baseDistance from startLongitude, baseMoney
        // from startLatitude and perKmPrice from radius. ServiceTypeClickListener later overwrites
        // baseMoney and perKmPrice.
        CarOrderConfirmModule.currentOrder.baseDistance = OrderInfo.startLongitude;
        CarOrderConfirmModule.currentOrder.baseMoney = OrderInfo.startLatitude;
        CarOrderConfirmModule.currentOrder.perKmPrice = OrderInfo.radius;
        // Opens the next module through the engine, using this page's item and parent ids from the
        // stored event.
        AppEngine.openItem(this.event.getItemId(), this.event.getParentId(), 100000056, "", null, AppConfig2.prefs, this.context);
    }

    /**
     * Inflates the layout into contentLayout, then binds each control. addEmptyAddress and
     * onResult use addressAdapter, so they depend on this method having run.
     */
    private void initViews() {
        this.rootView = (LinearLayout) View.inflate(this.context, ResourceIds.getId("R.layout.suyun_order"), null);
        this.contentLayout.addView(this.rootView, this.layoutParams);
        initRouteViews();
        initPostViews();
        this.addButton = (AyButton) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_add"));
        this.addButton.setButtonText("\u6dfb\u52a0\u4e0b\u4e00\u4e2a\u76ee\u7684\u5730");
        this.addButton.setButtonTextSize(this.textSize);
        this.addButton.setOnClickListener(new AddButtonListener(this));
        this.nextButton = (AyButton) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_next"));
        this.nextButton.setButtonText("");
        this.nextButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_green"), ResourceIds.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.accentColor);
        this.nextButton.setButtonTextSize(this.textSize);
        this.nextButton.setOnClickListener(new NextButtonListener(this));
        this.addressList = (AyListView) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_address_list"));
        // The adapter starts with the two blank rows created in the constructor.
        this.addressAdapter = new AddressListAdapter(this.context);
        this.addressAdapter.setAddresses(this.addresses);
        this.addressList.setAdapter(this.addressAdapter);
        this.addressList.setOnItemClickListener(new AddressItemClickListener2(this));
        this.addressList.setOnItemLongClickListener(new AddressItemLongClickListener(this));
        this.timeLayout = (RelativeLayout) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_choose_time_layout"));
        this.timeText = (TextView) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_choose_time"));
        this.timeText.setTextSize((float) this.textSize);
        this.timeText.setTextColor(AppConfig.secondaryTextColor);
        Drawable clockLogo = getResources().getDrawable(ResourceIds.getId("R.drawable.suyun_time"));
        clockLogo.setBounds(0, 0, iconSize, iconSize);
        this.timeText.setCompoundDrawables(clockLogo, null, null, null);
        this.timeText.setText("");
        this.timeLayout.setOnClickListener(new ChooseTimeClickListener(this));
        this.commentInput = (AyEditText) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_comment_context"));
        this.commentTitle = (TextView) findView(this.rootView, ResourceIds.getId("R.id.suyun_order_comment_title"));
        Drawable commentLogo = getResources().getDrawable(ResourceIds.getId("R.drawable.suyun_common"));
        commentLogo.setBounds(0, 0, iconSize, iconSize);
        this.commentTitle.setCompoundDrawables(commentLogo, null, null, null);
        this.commentTitle.setTextSize((float) this.textSize);
        this.commentTitle.setText("");
        this.commentInput.setTextSize((float) this.textSize);
        // The hint shows the limit as a number, 60 by default.
        this.commentInput.setHint(this.maxLength + "");
        // LengthFilter caps entered text at maxLength characters.
        this.commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
    }
}
