/*
 * Shows one order for a driver to bid on and posts an insurance add-on request when a price is
 * submitted. initModule loads the order's addresses, inflates and fills the layout from the static
 * order, triggers a CallbackTimer and starts a location request, in that order. fillUserInfo,
 * which the inner ResetCallback calls, fills the customer block from the static user. The
 * insurance request embeds one related product: its premium comes from the user's membership rate
 * times the order's goods value, plus coordinates and city. A response with code 0 hides the
 * submit button.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.store.OrderConfig;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.JsonParser;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.audit.task.ApiRequestTask;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;
import com.dalrator.sdk.ui.module.suyun.AddressListAdapter;
import com.dalrator.sdk.ui.module.suyun.SuyunOrderModule;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A module screen whose views are looked up by resource-name strings through ResourceIds rather
 * than generated R constants, so a renamed layout id surfaces only at run time.
 */
public class BiddingModule extends SpotliveModule {
    LinearLayout biddingView;
    AyListView addressList;
    AddressListAdapter addressAdapter;
    /**
     * Raw list of Address rows; loadAddressList replaces it and addEmptyAddress pads it before it
     * is handed to the adapter.
     */
    List addressItems = new ArrayList();

    /**
     * Static and shared by every instance: order must be set before initModule, because initViews
     * dereferences it directly, and user is read by fillUserInfo and calcInsurancePrice.
     */
    public static CarInfo order;
    public static UserInfo user;

    ImageView phoneIcon;
    SpotliveImageView avatar;
    TextView_Login nameText, priceText, phoneText, priceTitle;
    TextView_Login carTypeTitle, carTypeText, usageTimeTitle, usageTimeText,
            createTimeTitle, createTimeText;
    ImageView distanceIcon;
    TextView_Login distanceTitle, distanceText, weightTitle, weightText,
            volumeTitle, volumeText;
    TextView_Login goodsNameTitle, goodsNameText, messageTitle, messageText;
    EditText_Login priceInput;
    AyButton submitButton;

    LinearLayout.LayoutParams avatarParams;
    LinearLayout.LayoutParams distanceIconParams;
    String phone;
    int iconMargin;
    /**
     * Fixed at construction as two points below the app's base size.
     */
    int buttonTextSize = AppConfig.baseTextSize - 2;

    CallbackTimer dataLoader;
    LocationHelper locator;

    public BiddingModule(Context context) {
        super(context);
        // Avatar is a square one fifth of the screen width, e.g. 1080 px wide gives 216 x 216.
        int avatarSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
        avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        int distanceIconSize = SuyunOrderModule.iconSize;
        // Integer division, so an icon size of 40 gives an 8 px margin on every side and sizes
        // under 5 give none.
        iconMargin = SuyunOrderModule.iconSize / 5;
        distanceIconParams = new LinearLayout.LayoutParams(distanceIconSize,
                distanceIconSize);
        distanceIconParams.setMargins(iconMargin, iconMargin, iconMargin,
                iconMargin);
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        // Addresses must be loaded before initViews, which pads this list and binds it to the
        // adapter.
        loadAddressList();
        initViews();
        dataLoader = new CallbackTimer(new com.dalrator.sdk.ui.module.audit.ResetCallback(this));
        // Triggered only after initViews, since the user callback writes into views that initViews
        // looks up.
        dataLoader.sendTrigger();
        initLocator();
    }

    @Override
    public void onModulePause() {
        super.onModulePause();
        // locator is created only in initModule, so onModulePause assumes initModule has already run.
        locator.stopLocating();
    }

    /**
     * Sent as-is in every related product; nothing shown reassigns them, so they keep these
     * defaults.
     */
    String city = "beijing", region = "beijing";

    private void initLocator() {
        locator = new LocationHelper(context);
        LocationUpdateListener locationUpdateListener = new LocationUpdateListener();
        locator.requestLocation(locationUpdateListener);
    }

    class LocationUpdateListener implements
            LocationHelper.LocationCallback {

        public void onLocationReceived(final AMapLocation location) {
            // Locating stops after the first fix, so latitude and longitude hold one snapshot
            // rather than tracking movement.
            locator.stopLocating();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        /**
         * A failure leaves both coordinates at 0.0, which buildRelatedProducts treats as no fix.
         */
        public void onLocationFailed() {
        }
    }

    /**
     * Default 0.0 until a fix arrives; written from the location callback and read when a bid is
     * submitted.
     */
    double latitude, longitude;

    class ResetCallback implements CallbackResponse {

        public void onResponse(Object successObject, Exception exception) {
            fillUserInfo();
        }
    }

    final void fillUserInfo() {
        if (user == null) return;
        phone = user.getPhone();
        phoneText.setText(phone);

        String userName = user.getName();
        // Only the literal text "null" is blanked, so a name stored as that string does not show
        // up before the title.
        if (userName != null && "null".equals(userName)) {
            userName = "";
        }
        String gender = user.getGender();
        // F and M append a female or male honorific; any other code appends the user's display
        // title instead.
        if (gender.equals("F")) {
            userName = userName + "女士";
        } else if (gender.equals("M")) {
            userName = userName + "先生";
        } else {
            userName = userName + user.getDisplayTitle();
        }
        nameText.setText(userName);

        String avatarVersion = user.getAvatarVersion();
        int avatarVersionInt = 0;

        // A missing or non-numeric version leaves avatarVersionInt at 0, which selects the local
        // default image below.
        try {
            avatarVersionInt = Integer.parseInt(avatarVersion);
        } catch (Exception e) {

        }
        String avatarDrawable = "";
        // The default avatar resource depends on the app variant and serves both as the
        // placeholder and the fallback.
        if (AppVariant.isLogisticsApp())
            avatarDrawable = "R.drawable.wuliushijie_default_icon";
        else
            avatarDrawable = "R.drawable.profile";
        // Only a positive version fetches a remote avatar, e.g. "3" builds a URL for the user's
        // id, while "0" or "" shows the bundled drawable.
        if (avatarVersionInt > 0) {
            String boundId = user.getId() + "";
            ImageRequest imageRequest = AppEngine.createImageRequest(boundId,
                    "1", AppConfig.imageSource, "avatar", "0_0");
            String avatarUrl = AppEngine.buildImageUrl(context,
                    avatarVersion, imageRequest);

            // The default drawable id is passed so loadImage has a resource to show while the
            // remote image loads.
            avatar.loadImage("true", avatarUrl, imageRequest, null, Integer
                    .valueOf(ResourceIds.getId(avatarDrawable)));
        } else {
            avatar.setImageResource(ResourceIds.getId(avatarDrawable));
        }
    }

    private void initViews() {
        Context context = this.context;
        String resName = "R.layout.wuliushijie_bidding";
        int layoutId = ResourceIds.getId(resName);
        biddingView = (LinearLayout) View.inflate(context, layoutId, null);

        addressList = (AyListView) findView(
                biddingView,
                ResourceIds.getId("R.id.bidding_addresslist"));
        addressList
                .setOnItemClickListener(new com.dalrator.sdk.ui.module.audit.PhoneDialItemClickListener(this));

        // Padding happens before the adapter is created so the route always renders at least two
        // rows.
        addEmptyAddress();

        contentLayout.addView(biddingView, layoutParams);

        addressAdapter = new AddressListAdapter(context);
        addressAdapter.setAddresses(addressItems);
        addressList.setAdapter(addressAdapter);

        avatar = (SpotliveImageView) findView(biddingView,
                ResourceIds.getId("R.id.buyer_bids_siji_item_icon"));
        nameText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.buyer_bids_siji_item_name"));

        priceTitle = (TextView_Login) findView(biddingView, ResourceIds
                .getId("R.id.buyer_bids_siji_item_price_title"));
        priceText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.buyer_bids_siji_item_price"));

        // The price row is hidden on this screen, while the phone row and its call icon are forced
        // visible.
        priceTitle.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        phoneText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.buyer_bids_siji_item_phone"));
        phoneIcon = (ImageView) findView(biddingView,
                ResourceIds.getId("R.id.buyer_bids_siji_item_right_icon"));
        phoneText.setVisibility(View.VISIBLE);
        phoneIcon.setVisibility(View.VISIBLE);
        phoneIcon.setImageResource(ResourceIds
                .getId("R.drawable.wuliushijie_phone"));
        phoneIcon.setOnClickListener(new com.dalrator.sdk.ui.module.audit.CallClickListener(this));

        carTypeTitle = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_car_type_title"));
        carTypeText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_car_type"));
        usageTimeTitle = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_usercar_time_title"));
        usageTimeText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_usercar_time"));
        createTimeTitle = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_creat_time_title"));
        createTimeText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_creat_time"));
        distanceIcon = (ImageView) findView(biddingView,
                ResourceIds.getId("R.id.bidding_distance_title_icon"));
        distanceTitle = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_distance_title"));
        distanceText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_distance"));
        weightTitle = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_weight_title"));
        weightText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_weight"));
        volumeTitle = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_tiji_title"));
        volumeText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_tiji"));
        goodsNameTitle = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_goods_name_title"));
        goodsNameText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_goods_name"));
        messageTitle = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_message_title"));
        messageText = (TextView_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_message"));
        priceInput = (EditText_Login) findView(biddingView,
                ResourceIds.getId("R.id.bidding_price"));
        submitButton = (AyButton) findView(biddingView,
                ResourceIds.getId("R.id.bidding_submit"));

        // Order details under OTHERINFO are read by key through OrderUtils; the distance, time,
        // type, message and volume rows all come from there.
        distanceText
                .setText(OrderUtils.getInfoValue(order, "OTHERINFO", "MILEAGE"));
        distanceIcon.setImageResource(ResourceIds
                .getId("R.drawable.wuliushijie_distance"));
        distanceIcon.setLayoutParams(distanceIconParams);
        usageTimeText.setText(OrderUtils.getInfoValue(order, "OTHERINFO",
                "USETIME"));
        carTypeText
                .setText(OrderUtils.getInfoValue(order, "OTHERINFO", "CARTYPE"));
        createTimeText.setText(TimeFormatter.formatTime(order.getCreateTime()));
        goodsNameText.setText(order.getName());
        // Plain string concatenation, e.g. 2.5 and "kg" give "2.5kg", with no space or formatting.
        weightText.setText("" + order.getWeightNumber() + order.getWeightUnit());
        messageText.setText(OrderUtils.getInfoValue(order, "OTHERINFO",
                "MESSAGE"));
        volumeText.setText(OrderUtils.getInfoValue(order, "OTHERINFO", "VOLUME"));

        avatar.setLayoutParams(avatarParams);

        String submitButtonBn = "R.drawable.bg_aybutton_red_wuliushijie";
        String submitButtonT = "R.drawable.bg_aybutton_white_wuliushijie";
        // Button uses the red and white backgrounds with black and theme-primary text colours; the
        // label is the Chinese word for submit.
        submitButton.setStyle(ResourceIds.getId(submitButtonBn),
                ResourceIds.getId(submitButtonT), Color.BLACK,
                ThemeColors.primaryColor);
        submitButton.setButtonText("提交");
        submitButton.setTextSize(buttonTextSize);
        submitButton.setOnClickListener(new com.dalrator.sdk.ui.module.audit.BidClickListener(this));
    }

    /**
     * The route shows at least a start and an end row; a missing one is a blank address.
     */
    private void addEmptyAddress() {
        // An order with one address gets one blank row appended and an empty list gets two; longer
        // lists are left untouched.
        while (addressItems.size() < 2) {
            Address address = new Address();
            address.street = "";
            addressItems.add(address);
        }
    }

    private void loadAddressList() {
        addressItems = OrderUtils.getAddresses(order);
    }

    /**
     * Returns 0.0 when no rate table is loaded or the membership has no entry; unrecognised rate
     * strings fall back to one per thousand.
     */
    private Double calcInsurancePrice() {
        String huiyuanName = user.getMemberName();
        Logger.log("保险", "huiyuanName =>" + huiyuanName);
        Double price = 0.0;
        if (JsonParser.insuranceRates == null) {
            Logger.log("保险", price + "");
            return price;
        }
        String rate = (String) JsonParser.insuranceRates.get(huiyuanName);
        if (rate == null) return price;
        double rateVal = 1.0 / 1000;
        if (rate.equals("1/1000")) {
            rateVal = 1.0 / 1000;
        } else if (rate.equals("2/1000")) {
            rateVal = 2.0 / 1000;
        } else if (rate.equals("3/1000")) {
            rateVal = 3.0 / 1000;
        }
        double amount = 0.0;
        try {
            String amountStr = OrderUtils.getInfoValue(order, "OTHERINFO",
                    "GOODSVALUE");
            // An unparsable or missing goods value leaves amount at 0, giving a zero premium.
            amount = Double.parseDouble(amountStr);
        } catch (Exception e) {
        }
        // The goods value is scaled by 10000 before the rate, e.g. rate "2/1000" and goods value 5
        // give 0.002 * 5 * 10000 = 100.0.
        price = rateVal * amount * 10000;
        Logger.log("保险", price + "");
        return price;
    }

    /**
     * Builds a one-element array; a JSONException stops filling the object but the partly filled
     * object is still added and returned.
     */
    private JSONArray buildRelatedProducts() {
        JSONArray relatedProduct = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // Uses the first configured order category, so OrderConfig.categories must not be
            // empty when a bid is submitted.
            object.put("categoryId",
                    OrderConfig.categories.get(0).id);
            object.put("name", goodsNameText.getText().toString());
            object.put("quantity", 1);
            object.put("shortDescription", "保险费按会员等级计算");
            object.put("startDate", "");
            object.put("endDate", "");
            object.put("brand", "保险费");
            object.put("sku", OrderUtils.generateSku());
            object.put("eDelivery", "no");
            object.put("weight", 0.0);
            object.put("unit", "kg");
            object.put("shipping", "0");
            // The premium is recomputed on every submission from the current rate table and goods
            // value.
            object.put("price", calcInsurancePrice());
            object.put("minPrice", "0");
            object.put("maxPrice", "1000");
            String lat = "";
            String lng = "";
            // Fall back to the shared location when no fix has been received yet
            if (latitude - 0 == 0) {
                lat = AppConfig2.instance.getLocationInfo().getLatitude();
            } else {
                lat = latitude + "";
            }
            if (longitude - 0 == 0) {
                lng = AppConfig2.instance.getLocationInfo().getLongitude();
            } else {
                lng = longitude + "";
            }
            object.put("latitude", lat);
            object.put("longitude", lng);
            object.put("fromChinaMap", "no");
            object.put("city", city);
            object.put("region", region);
            object.put("country", "China");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        relatedProduct.put(object);
        return relatedProduct;
    }

    /**
     * priceText is the raw trimmed input sent as the message, while price is its parsed value, 0.0
     * when parsing failed.
     */
    void submitInsurance(String priceText, double price) {
        JSONObject json = new JSONObject();
        try {
            json.put("op", "add");
            json.put("title", "保险费配套");
            json.put("message", priceText);
            json.put("price", price);
            json.put("pid", order.getPid());
            // The request asks for a 1440-minute window, i.e. 24 hours.
            json.put("nbMinutes", 1440);
            json.put("relatedProduct", buildRelatedProducts());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each submission creates and stores a new task, replacing the reference to any earlier
        // one.
        insuranceTask = new ApiRequestTask(context);
        String apiUrl = AppConfig.insuranceUrl;
        insuranceTask.setRequest(apiUrl, json);
        insuranceTask.setCallback(new com.dalrator.sdk.ui.module.audit.BidResultListener(this));
        insuranceTask.execute();
    }

    ApiRequestTask insuranceTask;

    class BidResultListener implements CallbackResponse {

        public void onResponse(Object result, Exception exception) {
            // A null result, as on a failed request, is ignored and leaves the button visible for
            // another attempt.
            if (result == null) {
                return;
            }
            String resultString = result.toString();
            Logger.log("保险", resultString);
            try {
                JSONObject retObj = new JSONObject(resultString);
                int code = retObj.getInt("code");
                // Only code 0 hides the submit button, which prevents a second submission from
                // this screen; other codes change nothing.
                if (code == 0) {
                    submitButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class BidClickListener implements View.OnClickListener {

        public void onClick(View view) {
            String priceStr = "";
            try {
                priceStr = priceInput.getText().toString().trim();
            } catch (Exception e) {
            }
            // An empty or all-blank price submits nothing.
            if (priceStr == null || priceStr.length() == 0) {
                return;
            }
            double amount = 0.0;
            try {
                // Input like "12.5" parses to 12.5; text that is not a number still submits, with
                // amount 0.0.
                amount = Double.parseDouble(priceStr);
            } catch (Exception e) {
            }
            submitInsurance(priceStr, amount);
        }
    }

    class PhoneDialItemClickListener implements
            AdapterView.OnItemClickListener {
        /**
         * Tapping an address row has no effect.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    }

    class CallClickListener implements View.OnClickListener {

        /**
         * Tapping the phone icon has no effect here.
         */
        @Override
        public void onClick(View arg0) {
        }
    }
}
