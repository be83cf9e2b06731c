/*
 * Drives the first step of a freight order form: it inflates the layout, binds the route, time,
 * car, goods and comment views, and keeps a list of Address entries (start, end and any middle
 * stops) that feeds both route planning and the submitted request. Results from other screens
 * arrive in onResult, which reads the stage field to decide whether the string is one edited
 * address, a saved route or a chosen time. Whenever every address has coordinates, planRoute asks
 * AMapNavi for a driving route, and onCalculateRouteSuccess stores its length in distanceKm. On
 * submit, buildRequestParams, buildAttrList and buildPointAttr turn the form, the address list and
 * the OrderConfig attribute sets into one JSON string, which an UploadTask sends.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.store.LocationStore;
import com.dalrator.sdk.engine.store.OrderConfig;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.audit.model.OrderAttr;
import com.dalrator.sdk.ui.module.audit.model.OrderAttrSet;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;
import com.dalrator.sdk.ui.module.suyun.AddressListAdapter;
import com.dalrator.sdk.ui.module.suyun.CarOrderConfirmModule;
import com.dalrator.sdk.ui.module.suyun.RouteStorage;
import com.dalrator.sdk.ui.module.suyun.SuyunRoute;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreightOrderStep1 extends SpotliveModule implements AMapNaviListener, ActionSheetFragment.ActionSheetListener {
    private LinearLayout rootView;
    private RelativeLayout commonLayout ;// 常用路线选择
    private RelativeLayout timeLayout ;// 用车时间选择
    private RelativeLayout carTypeLayout ;// 选择车型
    private RelativeLayout carLayout ; // 选择车信息

    private TextView commonTitle ; // 常用路线选择标题
    private TextView commonRoutesTitle ; // 常用路线选择标题 显示路段
    private TextView timeTitle ; // 用车时间选择 标题
    private TextView timeValue ; // 用车时间选择 值
    private TextView carTypeTitle ; // 选择车型 标题
    private TextView carTypeValue ; // 选择车型 值
    private TextView carTitle ; // 选择车种 标题
    private TextView carValue ; // 选择车种 值

    private TextView commentTitle ; // 给司机的话 标题
    private AyEditText commentInput ; // 给司机的话 输入

    private AyButton nextButton ; // 下一步

    private AMapNavi naviRouter ; // 路径规划

    private AyListView addressList ; // 地址列表

    /**
     * onResult reads this to decide how to parse the string it receives; it starts at 1.
     */
    int stage = 1 ; // 阶段, 1 点击某地址, 编辑地址时. 2 选择常用线路时. 3 用车时间时.

    /**
     * showOptionPicker sets this before the sheet opens, so onOtherButtonClicked writes the choice
     * into the matching TextView.
     */
    private int pickerType = 1; // option选择器类型,1 车型分类 2车型种类
    /**
     * Holds the entries of the last loaded picker; onOtherButtonClicked indexes into it, so it
     * must stay the array that was shown.
     */
    String[] options ; // option对象

    /**
     * Position in addresses that a stage 1 result overwrites in onResult.
     */
    int selectedIndex = 0 ; // 地址列表选中索引

    /**
     * Used for both the input hint and the LengthFilter, so the two stay in step.
     */
    private int maxCommentLength = 60 ; // 备注最大长度

    /**
     * Shared text size for the form; the goods value note uses two less.
     */
    private int textSize = AppConfig.baseTextSize - 2 ;

    SuyunRoute routeGroup ; // 常用路线对象

    AddressListAdapter addressAdapter ; // addressList的adapter

    LocationHelper loader ;
    /**
     * When either stays exactly 0, buildRequestParams falls back to the value held by
     * LocationStore.
     */
    double latitude, longitude ;
    /**
     * Cleared when a time is chosen in onResult; the request itself decides by the text of
     * timeValue, not by this flag.
     */
    boolean useNow = true ;
    /**
     * Computed once when the class loads: one fourteenth of the screen width with integer
     * division, so a 1080 px wide screen gives 77 px icons.
     */
    public static int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 14 ;

    /**
     * Sent unchanged in the city and region request fields.
     */
    String city = "beijing" ;
    String region = "beijing" ;

    // 货物信息视图
    TextView weightTitle ; // 重量 标题
    EditText weightEdit ; //  重量 值
    TextView weightUnit ; //  重量 单位

    TextView volumeTitle ; // 体积 标题
    EditText volumeEdit ; // 体积 值
    TextView volumeUnit ; // 体积 单位

    TextView goodsNameTitle ; // 货物名称 标题
    EditText goodsNameEdit ; // 货物 值

    TextView goodsValueTitle ; // 货物价值 标题
    EditText goodsValueEdit ; // 货物 值
    TextView goodsValueDesc ; // 货物价值描述

    UploadTask requestTask ;
    AyDialog progressDialog ;

    /**
     * Route length from the last successful calculation, in kilometres; it stays 0.0 until one
     * succeeds and is sent as the mileage attribute.
     */
    double distanceKm = 0.0 ;

    /**
     * Raw list of Address objects; index 0 is the start and the last entry is the end, which is
     * how planRoute reads it.
     */
    List addresses = new ArrayList() ; // addressList的数据源

    public FreightOrderStep1(Context context) {
        super(context);
        // Two entries with empty streets start the list as start and end placeholders;
        // validateInput rejects any empty street, so both must be edited, or replaced by a saved
        // route, before submitting.
        Address address = new Address() ;address.street = "" ;
        Address address2 = new Address() ; address2.street = "" ;

        addresses.add(address) ;
        addresses.add(address2) ;

    }

    /**
     * The layout must be built before the loader starts. onModulePause calls loader.stopLocating, so it
     * depends on initModule having run first.
     */
    @Override
    public void initModule(ActionEvent event) {
        // Kept so loadOptions can look up the item whose option text lists the car choices.
        this.event = event;

        setTitle("完善订单信息");
        buildLayout();

        initLoader(); // 初始化定位服务

    }

    @Override
    public void onModuleResume() {
        super.onModuleResume();

        loadData();
    }

    private void initLoader() {
        loader = new LocationHelper(context) ;
        loader.requestLocation(new LocationUpdateCallback(this)) ;
    }

    @Override
    public void onModulePause() {
        super.onModulePause();
        // Clears the order held in a static field of CarOrderConfirmModule, which all instances
        // share, so leaving this step drops it.
        if (CarOrderConfirmModule.currentOrder!=null){
            CarOrderConfirmModule.currentOrder = null ;
        }
        loader.stopLocating();
    }

    @Override
    public void onResult(String s) {
        super.onResult(s);

        switch (stage){
            case 1: // 地址详情
                // Only the parsed fields are copied into the existing entry, so the object stays
                // the one the adapter already holds.
                Address partAddress = Address.parseAddress(s) ;
                Address address = (Address) addresses.get(selectedIndex) ;
                address.street = partAddress.street ;
                address.lastName = partAddress.lastName ;
                address.phone = partAddress.phone ;
                address.latitude = partAddress.latitude ;
                address.longitude = partAddress.longitude ;
                address.street2 = partAddress.street2 ;

                // Routing is tried before the list refresh; planRoute returns without doing
                // anything while any entry still has no coordinates.
                planRoute(addresses);

                addressAdapter.setAddresses(addresses);
                addressAdapter.notifyDataSetChanged();

                break ;
            case 2: // 常用路线
                List<SuyunRoute> routes = RouteStorage.jsonToRoutes(s);
                // Only the first route in the parsed list is used.
                routeGroup = routes.get(0) ;
                commonRoutesTitle.setText(routeGroup.routeTitle) ;

                // Replaces the whole list, so the address count now follows the saved route; the
                // adapter is handed the new list because it still held the old one.
                addresses = routeGroup.getRoute() ;
                addressAdapter.setAddresses(addresses);
                addressAdapter.notifyDataSetChanged();

                planRoute(addresses);

                break ;
            case 3: // 用车时间
                timeValue.setText(s);
                // The text itself is what buildRequestParams later reads for startDate and the use
                // time attribute.
                useNow = false ;
                break ;
        }
    }

    /**
     * 绑定货物信息相关试图
     */
    private void bindGoodsViews() {
        // Views are found by resource name through ResourceIds and searched under rootView, so
        // this must run after buildLayout has inflated it.
        weightTitle = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_weight_title")) ;
        weightEdit = (EditText)findView (rootView , ResourceIds.getId("R.id.wuliushijie_weight_edit")) ;
        weightUnit = (TextView)findView(rootView ,  ResourceIds.getId("R.id.wuliushijie_weight_danwei")) ;

        volumeTitle = (TextView)findView  (rootView ,  ResourceIds.getId("R.id.wuliushijie_tiji_title")) ;
        volumeEdit = (EditText) findView(rootView ,  ResourceIds.getId("R.id.wuliushijie_tiji_edit")) ;
        volumeUnit = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_tiji_danwei")) ;

        goodsNameTitle = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_goods_name")) ;
        goodsNameEdit = (EditText)findView(rootView ,  ResourceIds.getId("R.id.wuliushijie_goods_edit")) ;

        goodsValueTitle = (TextView) findView(rootView , ResourceIds.getId("R.id.wuliushijie_goods_value_name")) ;
        goodsValueEdit = (EditText) findView(rootView , ResourceIds.getId("R.id.wuliushijie_goods_value_edit")) ;
        goodsValueDesc = (TextView) findView(rootView , ResourceIds.getId("R.id.wuliushijie_goods_value_desc")) ;

        weightTitle.setTextSize(textSize);
        weightEdit.setTextSize(textSize);
        weightUnit.setTextSize(textSize);

        goodsNameEdit.setTextSize(textSize);
        goodsValueTitle.setTextSize(textSize);
        goodsValueEdit.setTextSize(textSize);
        goodsValueDesc.setTextSize(textSize - 2);

        volumeTitle.setTextSize(textSize);
        volumeEdit.setTextSize(textSize);
        volumeUnit.setTextSize(textSize);

        goodsNameTitle.setTextSize(textSize);
        goodsNameEdit.setTextSize(textSize);

        goodsValueTitle.setTextColor(ThemeColors.textColor);
        goodsValueEdit.setTextColor(ThemeColors.textColor);
        goodsValueDesc.setTextColor(Color.GRAY);

        weightTitle.setTextColor(ThemeColors.textColor);
        weightEdit.setTextColor(ThemeColors.textColor);
        weightUnit.setTextColor(ThemeColors.textColor);

        volumeTitle.setTextColor(ThemeColors.textColor);
        volumeEdit.setTextColor(ThemeColors.textColor);
        volumeUnit.setTextColor(ThemeColors.textColor);

        goodsNameTitle.setTextColor(ThemeColors.textColor);
        goodsNameEdit.setTextColor(ThemeColors.textColor);

        // The goods value is the only goods field that validateInput requires; the other fields
        // show an optional hint.
        goodsValueTitle.setText("货物价值(单位万元):");
        goodsValueDesc.setText("货物价值用于计算保单金额,请谨慎填写!");
        goodsValueEdit.setHint("请如实填写");

        weightTitle.setText("重量:"); weightUnit.setText("吨");
        volumeTitle.setText("体积:"); volumeUnit.setText("方");
        goodsNameTitle.setText("货物名称:");

        goodsNameEdit.setHint("选填");
        weightEdit.setHint("选填");
        volumeEdit.setHint("选填");
    }

    /**
     * 绑定常用路线视图
     */
    private void bindCommonRoute() {
        // Called from buildLayout after rootView is inflated, since every lookup searches
        // rootView.
        commonLayout = (RelativeLayout)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_common_layout")) ;
        commonTitle = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_common_title")) ;
        commonRoutesTitle = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_common_routes_title")) ;

        commonRoutesTitle.setTextSize(textSize);

        commonRoutesTitle.setTextColor(ThemeColors.textColor);

        commonTitle.setText("直接选择常用路线");
        commonTitle.setTextSize(textSize);
        commonTitle.setTextColor(ThemeColors.textColor);

        Drawable drawable = getResources().getDrawable(ResourceIds.getId("R.drawable.wuliushijie_choose_route")) ;
        // A drawable needs bounds before setCompoundDrawables draws it; iconSize makes the icon
        // square.
        drawable.setBounds(0, 0, iconSize, iconSize);
        commonTitle.setCompoundDrawables(drawable, null, null, null);

        commonLayout.setOnClickListener(new CommonRoutesClickListener(this));
    }

    /**
     * 表单验证
     */
    final boolean validateInput() {
        // Checks run in order and only the first failure shows a toast: any empty street returns
        // at once, then a car type or car must be chosen, then the time text must be present, then
        // the goods value.
        boolean valid = true ;

        for (Object o:addresses) {
            Address address = (Address) o ;
            if (address.street.equals("")) {
                valid = false ;
                Toast.makeText(context , "请先编辑地址" , Toast.LENGTH_SHORT).show() ;
                return valid ;
            }
        }

        String ct = carTypeValue.getText().toString().trim();
        String c = carValue.getText().toString().trim() ;
        String t = timeValue.getText().toString().trim() ;
        // Either picker is enough, and only both empty fails; for example, a chosen car with the
        // default time text and a goods value passes.
        if (ct.equals("") && c.equals("")){
            valid = false ; Toast.makeText(context , "请选择车型或分类" , Toast.LENGTH_SHORT).show() ;
        }else {
            // The time view starts with the immediate-use text, so this fails only if that text
            // has been cleared.
            if (t.equals("")){
                valid = false; Toast.makeText(context , "请选择用车时间" , Toast.LENGTH_SHORT).show() ;
            }else {
                if (goodsValueEdit.getText().toString().trim().equals("")){
                    valid = false ;
                    Toast.makeText(context , "请填写货物估值" , Toast.LENGTH_SHORT).show() ;
                }
            }
        }

        return valid ;
    }

    private void buildLayout() {
        // Inflated with a null parent, then added to contentLayout with layoutParams.
        rootView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.wuliushijie_step1"), null);
        contentLayout.addView(rootView, layoutParams);

        // These binders read from rootView, so they must follow the inflate.
        bindCommonRoute();
        bindGoodsViews();

        nextButton = (AyButton) findView(rootView, ResourceIds.getId("R.id.wuliushijie_step1_next")) ;
        nextButton.setButtonText("下一步");
        nextButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_red_wuliushijie") , ResourceIds.getId("R.drawable.lable_unseclect") , Color.BLACK , ThemeColors.buttonTextColor);
        nextButton.setButtonTextSize(textSize);

        nextButton.setOnClickListener(new SubmitClickListener(this));

        addressList = (AyListView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_address_list")) ;

        addressAdapter = new AddressListAdapter(context) ;

        // The adapter gets the same list object the module keeps; onResult hands it the list again
        // whenever addresses is replaced.
        addressAdapter.setAddresses(addresses);
        addressList.setAdapter(addressAdapter);

        // 编辑地址
        addressList.setOnItemClickListener(new AddressItemClickListener(this));

        // 交换地址,删除地址
        addressList.setOnItemLongClickListener(new AddressItemLongClickListener(this));


        timeLayout = (RelativeLayout)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_time_layout"));
        timeTitle = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_time_title"));
        timeValue = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_time"));


        timeValue.setTextSize(textSize);
        timeValue.setTextColor(AppConfig.mainTextColor);

        timeTitle.setTextSize(textSize) ;
        timeTitle.setTextColor(AppConfig.mainTextColor);

        Drawable d = getResources().getDrawable(ResourceIds.getId("R.drawable.wuliushijie_time")) ;
        d.setBounds(0, 0, iconSize, iconSize);
        timeTitle.setCompoundDrawables(d, null, null, null);
        timeTitle.setText("用车时间");
        // buildRequestParams compares against this exact text to decide whether to send the
        // current time.
        timeValue.setText("立即用车");

        carTypeLayout = (RelativeLayout)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_car_type_layout"));
        carTypeTitle = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_car_type_title"));
        carTypeValue = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_car_type"));
        carTypeValue.setTextSize(textSize);
        carTypeValue.setTextColor(AppConfig.mainTextColor);

        carTypeTitle.setTextSize(textSize) ; carTypeTitle.setTextColor(AppConfig.mainTextColor);

        d = getResources().getDrawable(ResourceIds.getId("R.drawable.wuliushijie_car_fenlei")) ;
        d.setBounds(0, 0, iconSize, iconSize);
        carTypeTitle.setCompoundDrawables(d, null, null, null);
        carTypeTitle.setText("车型分类");
        // Empty until a picker choice is made; validateInput and buildAttrList treat empty as not
        // chosen.
        carTypeValue.setText("");

        carTypeLayout.setOnClickListener(new ChooseTypeClickListener(this));

        carLayout = (RelativeLayout)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_car_layout"));
        carTitle = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_car_title"));
        carValue = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_choose_car"));
        carValue.setTextSize(textSize);
        carValue.setTextColor(AppConfig.mainTextColor);

        carTitle.setTextSize(textSize) ; carTitle.setTextColor(AppConfig.mainTextColor);

        d = getResources().getDrawable(ResourceIds.getId("R.drawable.wuliushijie_car_type")) ;
        d.setBounds(0, 0, iconSize, iconSize);
        carTitle.setCompoundDrawables(d, null, null, null);
        carTitle.setText("选择车型");
        carValue.setText("");

        carLayout.setOnClickListener(new ChooseTypeSecondClickListener(this));

        timeLayout.setOnClickListener(new TimeChooseClickListener(this));

        commentInput = (AyEditText)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_comment_context"));
        commentTitle = (TextView)findView(rootView , ResourceIds.getId("R.id.wuliushijie_step1_comment_title"));
        d = getResources().getDrawable(ResourceIds.getId("R.drawable.wuliushijie_common")) ;
        d.setBounds(0, 0, iconSize, iconSize);
        commentTitle.setCompoundDrawables(d, null, null, null);

        commentInput.setTextColor(ThemeColors.textColor);

        commentTitle.setTextSize(textSize) ;
        commentTitle.setText("给司机捎句话:");
        commentInput.setTextSize(textSize);
        commentInput.setHint("限输入" + maxCommentLength + "个字符");

        commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCommentLength)});

    }

    /**
     * 提交订单
     */
    final void submitOrder(){
        // No validation happens here; the request map is built at call time from the current form.
        requestTask = new UploadTask(context,null,buildRequestParams());
        requestTask.setUploadType(AppConfig.uploadType);
        requestTask.setCallback(new UploadResultListener(this));
        requestTask.execute();
    }

    private Map buildRequestParams(){
        Map param = new HashMap();

        JSONObject jsonObject = new JSONObject();

        try {
            // Only the first configured category is sent.
            jsonObject.put("categoryId", OrderConfig.categories.get(0).id) ;
            String goodsName = goodsNameEdit.getText().toString() ;
            // An empty goods name is sent as a fixed default.
            jsonObject.put("name", goodsName.equals("") ? "包裹" : goodsName) ;
            jsonObject.put("quantity", 1) ;
            jsonObject.put("shortDescription", "小心轻放!") ;

            String timeStr = timeValue.getText().toString();
            // The start time is in seconds: now for the immediate-use text, otherwise the chosen
            // text converted by TimeFormatter.
            if (timeStr.equals("立即用车"))
                jsonObject.put("startDate", System.currentTimeMillis() / 1000L) ;
            else
                jsonObject.put("startDate", TimeFormatter.toTimestamp(timeStr)) ;
            jsonObject.put("endDate", "") ;

            jsonObject.put("brand", "品牌") ;
            jsonObject.put("sku", OrderUtils.generateSku()) ;
            jsonObject.put("eDelivery", "no") ;

            double weightDouble = 0;
            try {
                weightDouble = Double.parseDouble(weightEdit.getText().toString()) ;
            }catch (Exception e){
            }
            // The form takes tons and the request wants kilograms, so 2.5 becomes 2500.0; empty or
            // unparsable input sends 0.0.
            jsonObject.put("weight", weightDouble * 1000) ;
            jsonObject.put("unit", "kg");
            jsonObject.put("shipping", "0") ;
            jsonObject.put("minPrice", "0") ;
            jsonObject.put("maxPrice", "1000") ;

            // A coordinate of exactly 0 counts as none recorded, so the value stored in
            // LocationStore is sent instead; otherwise the double is turned into its string, e.g.
            // 39.9 gives "39.9".
            String lat = (latitude - 0) == 0 ? LocationStore.getInstance().getLatitude() : latitude +"" ;
            String lon = (longitude - 0) == 0? LocationStore.getInstance().getLongitude() : longitude + "" ;
            jsonObject.put("latitude", lat) ;
            jsonObject.put("longitude", lon) ;

            jsonObject.put("fromChinaMap", "no") ;
            jsonObject.put("city", city) ;
            jsonObject.put("region",region) ;
            jsonObject.put("country", "China") ;

            // Any failure in this block is swallowed and metaKeywords is left out, while the rest
            // of the JSON is still sent.
            try {
                // Only entries 0 and 1 supply keywords, even when a saved route has more stops.
                Address fromAddress = (Address)addresses.get(0) ;
                List fromKeywords = fromAddress.keywordPairs() ;
                Address toAddress = (Address)addresses.get(1) ;

                List toKeywords = toAddress.keywordPairs() ;

                List metaPairs = new ArrayList() ;

                int fromSize = fromKeywords.size() ;
                int toSize = toKeywords.size() ;

                // Pairs every start keyword with every end keyword: start [A, B] and end [C] give
                // A-C and B-C.
                for (int i = 0; i < fromSize; i++) {
                    String fromKeyword = (String)fromKeywords.get(i) ;

                    for (int j = 0; j < toSize; j++) {
                        String toKeyword = (String)toKeywords.get(j) ;

                        metaPairs.add(fromKeyword + "-" + toKeyword);
                    }
                }

                int size2 = metaPairs.size() ;
                StringBuffer keywordValue = new StringBuffer() ;

                // Joins the pairs with ';' and puts none after the last, so the example becomes
                // "A-C;B-C"; no pairs give an empty string.
                for (int i = 0; i < size2; i++) {
                    String pair = (String) metaPairs.get(i) ;
                    if (i == size2 - 1) {
                        keywordValue.append(pair);
                    }else
                        keywordValue.append(pair + ";");
                }

                jsonObject.put("metaKeywords", keywordValue.toString()) ;
            }catch (Exception e){}

            jsonObject.put("metaDescription", "搜索描述") ;

            jsonObject.put("attrList", buildAttrList()) ;
        } catch (JSONException e) {
            // A JSONException stops filling at that point, but the fields put before it are still
            // sent.
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Logger.log("AuditTask" , "提交的json-->" + json) ;
        // The caller gets a map with the single key requestData holding the JSON text.
        param.put("requestData", json);

        return param;
    }

    private JSONArray buildAttrList() {
        JSONArray array = new JSONArray() ;

        // One JSON entry is made for each attribute set, in the order OrderConfig holds them.
        List<OrderAttrSet> attrSets = OrderConfig.attributes ;

        int size = attrSets.size() ;
        for (int i = 0; i < size; i++) {
            JSONObject jo = new JSONObject() ;
            OrderAttrSet attrSet = attrSets.get(i) ;

            try {
                jo.put("updateFirstFound", "no") ;
                jo.put("attrSetId", attrSet.id) ;
                jo.put("quantity", 1) ;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject attrs = new JSONObject() ;
            // Start and end sets take addresses 0 and 1; a set of any other type besides OTHERINFO
            // sends an empty attr object.
            if (attrSet.type.equals("STARTPOINT")){ // 起始点
                attrs = buildPointAttr(attrSet , (Address)addresses.get(0) );

            }else if (attrSet.type.equals("ENDPOINT")){  // 终点
                attrs = buildPointAttr(attrSet , (Address)addresses.get(1) ) ;

            } else if (attrSet.type.equals("OTHERINFO")){ // 选项信息
                long carTypeAttrId = 0 ;
                long messageAttrId = 0 ;
                long volumeType = 0 ;
                long useTime = 0 ;
                long goodsValueType = 0 ;
                long mileageType = 0 ;

                List<OrderAttr> orderAttrs = attrSet.attrs ;
                int size1 = orderAttrs.size() ;
                // A type that is not present leaves its id at 0, so its value goes under the key
                // "0"; if a type repeats, the last id wins.
                for (int j = 0; j < size1; j++) {
                    OrderAttr attr = orderAttrs.get(j) ;
                    if (attr.type.equals("CARTYPE"))
                        carTypeAttrId = attr.id ;
                    if (attr.type.equals("MESSAGE"))
                        messageAttrId = attr.id ;
                    if (attr.type.equals("VOLUME"))
                        volumeType = attr.id ;
                    if (attr.type.equals("USETIME"))
                        useTime = attr.id ;
                    if (attr.type.equals("GOODSVALUE"))
                        goodsValueType = attr.id ;
                    if (attr.type.equals("MILEAGE"))
                        mileageType = attr.id ;
                }

                try {
                    String ct = carTypeValue.getText().toString() ;
                    String c = carValue.getText().toString() ;
                    String value = "" ;
                    // Builds the car text: with only one chosen, that one is sent; with both, the
                    // car comes first and then the category, as in "Van - Small"; with neither, an
                    // empty string is sent.
                    if (ct.equals("")) {
                        if (!c.equals(""))
                            value = c ;
                    }
                    else {
                        if (c.equals(""))
                            value = ct ;
                        else
                            value = c + " - " + ct ;
                    }
                    attrs.put("" + carTypeAttrId, value) ;

                    String message = commentInput.getText().toString() ;
                    // Empty comments and volumes get fixed defaults, so these keys always carry
                    // text.
                    message = message.equals("") ? "暂无" : message ;
                    attrs.put("" + messageAttrId, message) ;

                    String volume = volumeEdit.getText().toString() ;
                    volume = volume.equals("") ? "0": volume ;
                    attrs.put("" + volumeType, volume) ;

                    String buseTime = timeValue.getText().toString() ;
                    // The use time attribute is the displayed text, unlike startDate, which is a
                    // timestamp.
                    attrs.put("" + useTime, buseTime) ;

                    attrs.put("" + goodsValueType, goodsValueEdit.getText().toString()) ;

                    // The double is joined with the unit text, so 12.0 gives "12.0公里".
                    attrs.put("" + mileageType , distanceKm + "公里") ;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                // attr is set for every set, and stays empty for a set that matched none of the
                // known types.
                jo.put("attr", attrs) ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(jo) ;

        }
        return array;
    }
    private JSONObject buildPointAttr(OrderAttrSet attrSet, Address address) {

        JSONObject jsonObject = new JSONObject() ;

        long latAttrId = 0 ;
        long lonAttrId = 0 ;

        long nameAttrId = 0 ;
        long phoneAttrId = 0 ;
        long streetAttrId = 0 ;
        long street2AttrId = 0 ;

        List<OrderAttr> attrs = attrSet.attrs ;
        int len = attrs.size() ;
        // Same id lookup as for OTHERINFO: a missing type puts its value under the key "0".
        for (int i = 0; i < len; i++) {
            OrderAttr attr = attrs.get(i) ;
            if (attr.type.equals("LAT"))
                latAttrId = attr.id ;
            if (attr.type.equals("LON"))
                lonAttrId = attr.id ;
            if (attr.type.equals("NAME"))
                nameAttrId = attr.id ;
            if (attr.type.equals("PHONE"))
                phoneAttrId = attr.id ;
            if (attr.type.equals("STREET"))
                streetAttrId = attr.id ;
            if (attr.type.equals("STREET2"))
                street2AttrId = attr.id ;
        }
        try {
            jsonObject.put(latAttrId + "", address.latitude) ;
            jsonObject.put(lonAttrId + "", address.longitude) ;
            jsonObject.put(nameAttrId + "", address.lastName) ;
            jsonObject.put(phoneAttrId + "",address.phone) ;
            jsonObject.put(streetAttrId + "", address.street) ;
            jsonObject.put(street2AttrId + "", address.street2) ;
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("发布商品" , e.getMessage()) ;
        }
        return jsonObject ;
    }

    /**
     * 读取车型选择信息
     */
    private void loadOptions(int pickerType) {
        // The item comes from the stored event, so initModule must have run; when no item is
        // found, options keeps whatever the last call left in it.
        Item item = AppEngine.findItem(event.getItemId(), event.getParentId());
        if (item != null) {
            String opt7Str = item.getOption7();

            // Limit -1 keeps empty trailing parts; part 0 holds the category options and part 1
            // the car options, so "Small；Large/Van;Truck" gives Small and Large for type 1, and
            // Van and Truck for type 2.
            String[] o = opt7Str.split("/", -1) ;
            switch (pickerType) {
                case 1:
                    opt7Str = o[0] ;
                    break;
                case 2:
                    opt7Str = o[1] ;
                    break ;
            }

            // Full-width semicolons are mapped to ASCII ones so both kinds of separator split the
            // list.
            String replace = opt7Str.replaceAll("；" , ";") ;
            // When the selected part is empty, there are no options to show.
            if (replace != null && !replace.equals("")) {
                options = replace.split(";");
            } else {
                options = null ;
            }
        }
    }


    /**
     * 展示选择器
     * @param pickerType 1车型分类 2车型种类
     */

    void showOptionPicker(int pickerType) {
        // Stored first so onOtherButtonClicked later knows which view to fill.
        this.pickerType = pickerType ;
        loadOptions(this.pickerType) ;

        // No sheet opens when the chosen part has no options.
        if (options != null) {
            ActionSheetFragment.builder(context, ((FragmentActivity) context).getSupportFragmentManager())
                    .setCancelTitle("Cancel")
                    .setOtherTitles(options)
                    .setCancelableOutside(true)
                    .setListener(this)
                    .create();
        }
    }

    @Override
    public void onDismiss(ActionSheetFragment actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClicked(ActionSheetFragment actionSheet, int index) {
        // index is a position in options, the same array that was given to the sheet.
        switch (pickerType){
            case 1:
                carTypeValue.setText(options[index]);
                break ;
            case 2:
                carValue.setText(options[index]);
                break ;
        }

    }

    /**
     * 规划路径
     * @param nodes 地址节点
     */
    private void planRoute(List nodes) {
        int size = nodes.size() ;
        // A node not yet edited has no position to route through.
        for (int i = 0; i < size; i++) {
            if (((Address) nodes.get(i)).latitude == null || ((Address) nodes.get(i)).longitude == null)
                return;
        }

        // Fewer than two nodes give nothing to route. The first node is the start, the last the
        // end and the rest waypoints, so three nodes give start [n0], waypoint [n1] and end [n2].
        if (size >= 2){
            List middlePoints = new ArrayList();
            List startNode = new ArrayList();
            List endNode = new ArrayList();
            if (size >= 2){
                for (int i = 0; i < size; i++) {
                    Address node = (Address)nodes.get(i);
                    if (i == 0) {
                        startNode.add(new NaviLatLng(node.latitude, node.longitude));
                    } else if (i == size - 1) {
                        endNode.add(new NaviLatLng(node.latitude, node.longitude));
                    } else {
                        middlePoints.add(new NaviLatLng(node.latitude, node.longitude));

                    }
                }
            }
            // This module is the listener, so the result arrives later through
            // onCalculateRouteSuccess; a false return means the request was not accepted and a
            // toast is shown.
            naviRouter = AMapNavi.getInstance(context) ;
            naviRouter.setAMapNaviListener(this) ;
            boolean b = naviRouter.calculateDriveRoute(startNode, endNode, middlePoints, AMapNavi.DrivingDefault) ;
            if (!b)
                AppEngine.showToast("路线计算失败,检查参数情况" , context);
        }
    }


    /**
     * Left empty: this form uses AMapNavi only to calculate a route, not to navigate.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    /**
     * A failed calculation leaves distanceKm at its last value.
     */
    @Override
    public void onCalculateRouteFailure(int i) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Sums the step lengths in metres and converts to kilometres, so 12345 m becomes 12.345
        // before AppEngine.round with 0 places; a null path leaves distanceKm unchanged.
        AMapNaviPath naviPath = naviRouter.getNaviPath();
        if (naviPath != null){
            List<AMapNaviStep> steps = naviPath.getSteps();
            int size = steps.size() ;
            int length = 0 ;
            for (int i = 0; i < size; i++) {
                AMapNaviStep naviStep = steps.get(i) ;

                length +=  naviStep.getLength() ;

            }

            distanceKm = AppEngine.round(length / (double)1000 , 0) ;
        }
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }
}
