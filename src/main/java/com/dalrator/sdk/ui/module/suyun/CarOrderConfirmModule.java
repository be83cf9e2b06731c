/*
 * Shows an order-confirmation screen for the freight order held in the static currentOrder. It
 * splits the order's route into start, way and end points, asks the AMap navigation engine to plan
 * a driving route, and draws that route on a half-screen map. The route arrives later in
 * onCalculateRouteSuccess, and its summed step length becomes totalKm. That value drives the
 * per-row prices in the car-type list, the over-mileage and total labels, and the optional
 * node-fee line for intermediate stops. A payment action sheet fills the label that isPayChosen
 * checks, and buildOrderJson turns the route, fees and choices into a JSON object; initModule
 * fixes the call order, and onModuleDestroy detaches the listener, clears currentOrder and
 * destroys the map.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.tools.DensityUtil;
import com.dalrator.sdk.ui.module.BigTripListModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.shopdetail.ShopDetailModule;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单确认
 */
public class CarOrderConfirmModule extends SpotliveModule implements AMapNaviListener, ActionSheetFragment.ActionSheetListener{
	
	/** 当前订单 */
	public static OrderInfo currentOrder;

	/** 整个确认页布局 */
	LinearLayout confirmView;
	/** 地图容器 */
	FrameLayout mapContainer;

	/** 地图视图组件 */
	LinearLayout mapLayout;
	/**
	 * Map controller taken from mapView after mapView.onCreate has run; routeOverlay draws on it.
	 */
	AMap aMap;
	/**
	 * Hosted inside mapLayout; its onCreate, onResume, onPause and onDestroy are forwarded from
	 * initConfirmViews and the module lifecycle methods, each forward skipped while it is still
	 * null.
	 */
	MapView mapView;

	ScrollView scrollView;
	/** 整个布局 */
	LinearLayout mainLayout;
	
	/** 起始位置图标*/
	ImageView startIcon;
	/**终点位置图标*/
	ImageView endIcon;
	/**起始点地址*/
	TextView startAddress;
	/** 起始点电话*/
	TextView startPhone;
	
	/**终点地址*/
	TextView endAddress;
	/**终点电话*/
	TextView endPhone;
	/**时间状态*/
	TextView timeState;
	/*********************************/
	/** 基础车型 */
	CarInfo baseCarSource;
	/** 选择的车型 */
	CarInfo selectedCarSource;
	/** 节点车型 */
	private CarInfo nodeCarSource;
	/** 导航引擎 */
	private AMapNavi naviEngine;

	/** 直接下单 */
	AyButton orderButton;
	/** 路径显示组件 */
	private RouteOverLay routeOverlay;
	
	/** -----------推荐车型列表------------------*/
	List carTypes;
	/**
	 * Adapter over carTypes; row prices are computed from totalKm, so it is notified after each
	 * route result.
	 */
	CarTypeAdapter carTypeAdapter;
	SubmitTask pendingTask;
	/** 文字大小 */
	int baseTextSize = AppConfig.textSize - 2;
	/** 按确认的车辆类型 */
	int serviceType = -1;
	/** 总里程 */
	double totalKm = 0;
	/**
	 * Filled by addRoutePoints with the order's first address; the three point lists are passed
	 * together to calculateDriveRoute.
	 */
	private ArrayList startPoints = new ArrayList();
	private ArrayList endPoints = new ArrayList();
	/**
	 * Addresses between the first and the last; empty for a two-address route.
	 */
	private ArrayList wayPoints = new ArrayList();
	/**
	 * Over-mileage fee from the last refreshPrices call; buildOrderJson adds it to the order's
	 * baseMoney for the total.
	 */
	private double overMileageFee = 0;
	/**
	 * Fee for intermediate stops; stays 0 unless initNodeFeeCalculator finds both a node car type
	 * and at least one way point.
	 */
	private double nodeFee = 0;
	String orderNote = "";
	
	
	/** 弹框 */
	LoadingDialog waitDialog;
	AyDialog tipDialog;
	
	  
	/**
	 * Built only when there are intermediate stops; refreshPrices shows nodeFeeLayout only when
	 * this exists with a positive quantity.
	 */
	CartItem nodeFeeCalculator;
	LinearLayout nodeFeeLayout;
	TextView nodeFeeMoney;
	TextView nodeFeeNote;
	
	
	/**
	 * Dialogs and the payment tables are set up before initModule runs; showPayPicker and
	 * onOtherButtonClicked rely on payMethodNames and payLabels being filled.
	 */
	public CarOrderConfirmModule(Context context) {
		super(context);
		waitDialog = new LoadingDialog(context, 0);
		tipDialog = new AyDialog(context);
		initPayMethods();
		initPayLabels();
	}
	
	/**
	 * Splits the route by position: index 0 goes to startPoints, the last index to endPoints and
	 * all others to wayPoints, e.g. four addresses give one start, two way points and one end.
	 * Routes with fewer than two addresses add nothing. The lists are appended to, not cleared.
	 */
	private void addRoutePoints() {
		if(currentOrder != null){
			
			List addresses = currentOrder.getDetail().getRoute();
			int size = addresses.size();
			
			if (size >= 2) {
				for (int i = 0; i < size; i++) {
					Address address = (Address) addresses.get(i);
					if (i == 0) {
						NaviLatLng mylatlonpoint = new NaviLatLng( address.latitude, address.longitude );
						startPoints.add(mylatlonpoint);
					} else if (i == size - 1) {
						NaviLatLng mylatlonpoint = new NaviLatLng( address.latitude, address.longitude );
						endPoints.add(mylatlonpoint);
					} else {
						NaviLatLng mylatlonpoint = new NaviLatLng( address.latitude, address.longitude );
						wayPoints.add(mylatlonpoint);
					}
				}
			}
		}
	}

	/**
	 * Takes the trip picked in BigTripListModule as the base car type and requires it to be set.
	 * The chosen car type falls back to that base when it lists no unload types, and nodeCarSource
	 * stays null when it lists no station types.
	 */
	private void initCarSources() {
		baseCarSource = BigTripListModule.selectedTrip;
		
		List unLoadFees = baseCarSource.getUnloadTypes();
		if(unLoadFees.size() > 0){
			selectedCarSource =  (CarInfo) unLoadFees.get(0);
		}else{
			selectedCarSource = BigTripListModule.selectedTrip;
		}
		
		List stationTypes = baseCarSource.getStationTypes();
		if(stationTypes.size() > 0){
			nodeCarSource = (CarInfo) stationTypes.get(0);
		}
	}
	
	/** 付款方式 */
	String[] payMethodNames;
	/**
	 * -1 until a payment option is picked in the action sheet; isPayMethodFirst tests for 0.
	 */
	private int payMethodIndex = -1;
	
	/**
	 * Titles shown by showPayPicker; the picked sheet index is later looked up in payLabels, so
	 * the two stay aligned by position.
	 */
	private void initPayMethods() {
		List names = new ArrayList();
		names.add("支付宝快捷支付");
		payMethodNames = (String[]) names.toArray(new String[names.size()]);
	}

	Map payLabels;
	/**
	 * Maps the action-sheet index, as a boxed Integer key, to the text written into payText; the
	 * null check keeps a repeated call from replacing the map.
	 */
	private void initPayLabels() {
		if (payLabels == null) {
			payLabels = new HashMap();
			payLabels.put(0, "支付宝快捷支付");
		}
	}

	/**
	 * Shows the payment sheet with this module as listener, so a pick lands in
	 * onOtherButtonClicked. The cast requires context to be a FragmentActivity.
	 */
	final void showPayPicker() {
		ActionSheetFragment.builder(context, ((FragmentActivity) context).getSupportFragmentManager())//
				.setCancelTitle("Cancel")//
				.setOtherTitles(payMethodNames)//
				.setCancelableOutside(true)//
				.setListener(this)
				.create();
	}


	/**
	 * Order matters: route points are collected before the route request, and
	 * initNodeFeeCalculator loads the car sources that initCarTypeList inside initConfirmViews
	 * also uses. The route result comes later through onCalculateRouteSuccess, which writes to
	 * views created in initConfirmViews. currentOrder must be set before this runs.
	 */
	@Override
	public void initModule(ActionEvent actionEvent) {
		this.event = actionEvent;
		setTitle("确认订单");
		addRoutePoints();
		startRouteCalc();
		initNodeFeeCalculator(); 
		
		// The timer wraps an OrderRefreshCallback bound to this module and is triggered only after
		// the views exist.
		taskRunner = new CallbackTimer(new OrderRefreshCallback(this));
		initConfirmViews();
		taskRunner.sendTrigger();
	}


	/**
	 * Appends two rows: type 1 priced from the base car type and marked selected, then type 3
	 * priced from the chosen unload car type. refreshPrices indexes this list by serviceType and
	 * buildOrderJson reads 1 as the second row, so the row order is fixed.
	 */
	private void initCarTypeList() {
		if (carTypes == null) {
			carTypes = new ArrayList();
		}
		
		RouteScore fastScore = new RouteScore(1,baseCarSource);
		fastScore.selected = true;
		RouteScore backScore = new RouteScore(3,selectedCarSource);
		
		carTypes.add(fastScore);
		carTypes.add(backScore);
	}



	/**
	 * MapView needs its lifecycle forwarded; the null check covers a pause before initConfirmViews
	 * has created it.
	 */
	@Override
    public void onModulePause() {
        super.onModulePause();
        if(mapView != null){
        	mapView.onPause();
        }
    }

	@Override
    public void onModuleResume() {
        super.onModuleResume();
        if(mapView != null){
        	mapView.onResume();
        }
    }
	
	CallbackTimer taskRunner;



	/**
	 * Fills the address rows from the first and last route address; with fewer than two addresses
	 * only the icons are set and the texts keep their old values. timeState shows 立即 when the
	 * order is available, else 预约.
	 */
	final void refreshAddressViews(){
		startIcon.setImageResource(ResourceIds.getId("R.drawable.suyun_icon_start"));
		endIcon.setImageResource(ResourceIds.getId("R.drawable.suyun_icon_end"));
		
		List addresses = currentOrder.getDetail().getRoute();
		int size = addresses.size();
		
		if (size >= 2) {
			Address startAd = (Address) addresses.get(0);
			Address endAd = (Address) addresses.get(size-1);
			
			startAddress.setText(startAd.street);
			startPhone.setText(startAd.phone);
			endAddress.setText(endAd.street);
			endPhone.setText(endAd.phone);
			timeState.setText(((currentOrder.available) ? "立即" : "预约"));
		}
		
	}
	
	/**
	 * Looks views up inside confirmView, so it must run after confirmView is inflated; both icons
	 * get the square size from SuyunOrderModule.
	 */
	private void initAddressViews(){
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(SuyunOrderModule.iconSize,SuyunOrderModule.iconSize);
		
		startIcon = (ImageView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_step2_start_icon"));
		endIcon = (ImageView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_step2_end_icon"));
		startIcon.setLayoutParams(iconParams);
		endIcon.setLayoutParams(iconParams);
		
		startAddress = (TextView)findView(confirmView, ResourceIds.getId("R.id.suyun_order_step2_start_address"));
		startPhone = (TextView)findView(confirmView, ResourceIds.getId("R.id.suyun_order_step2_start_phone"));
		
		endAddress = (TextView)findView(confirmView, ResourceIds.getId("R.id.suyun_order_step2_end_address"));
		endPhone = (TextView)findView(confirmView, ResourceIds.getId("R.id.suyun_order_step2_end_phone"));
		
		timeState = (TextView)findView(confirmView, ResourceIds.getId("R.id.suyun_order_step2_time_state"));
		
		startAddress.setTextSize(baseTextSize);
		startPhone.setTextSize(baseTextSize);
		timeState.setTextSize(baseTextSize - 2);
		endAddress.setTextSize(baseTextSize);
		endPhone.setTextSize(baseTextSize);
		
		startAddress.setTextColor(ThemeColors.textColor);
		startPhone.setTextColor(ThemeColors.textColor);
		endAddress.setTextColor(ThemeColors.textColor);
		endPhone.setTextColor(ThemeColors.textColor);
		timeState.setTextColor(Color.GRAY);
	}
	
	/**
	 * Finds the node-fee row; its visibility is decided later by refreshPrices.
	 */
	private void initNodeFeeViews() {
		nodeFeeLayout = (LinearLayout) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_jiedian_layout"));
		nodeFeeMoney = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_jiedian_money"));
		nodeFeeNote = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_jiedian_shuoming"));
		
		nodeFeeMoney.setTextSize(baseTextSize);
		nodeFeeNote.setTextSize(baseTextSize);
		
		nodeFeeMoney.setTextColor(ThemeColors.textColor);
		nodeFeeNote.setTextColor(Color.GRAY);
		
		nodeFeeNote.setText("(未包含搬运,停车,路桥等杂费)");
	}

	/**
	 * Quantity is the number of intermediate stops, route size minus 2; e.g. five addresses give
	 * 3, and nodeFee becomes the cart item's subtotal for that quantity. With two addresses the
	 * value is 0 and nodeFee stays 0.
	 */
	private void initNodeFeeCalculator() {
		initCarSources();

		int actualSize = currentOrder.getDetail().getRoute().size();
		int nodeFeeValue = actualSize-2;
		
		if(nodeCarSource != null){
			if (nodeFeeValue > 0) {
				nodeFeeCalculator = ShopDetailModule.buildCartItem(nodeCarSource, null);
				nodeFeeCalculator.setQuantity(nodeFeeValue);
				nodeFee = nodeFeeCalculator.getSubTotal();
			}
		}
	}

	/**----------------------底部操作--------------------------------------*/
	RelativeLayout payLayout;
	TextView payText;
	TextView payMoney;
	TextView totalDistanceTitle,totalDistance;
	TextView baseMoneyTitle,baseMoney;
	TextView moreDistanceTitle,moreDistanceMoney;
	TextView tipText;
	TextView demandText;
	TextView payTitle;
	TextView timeText;
	
	AyListView carList;
	ImageView payTitleIcon;
	
	/**
	 * Inflates the confirmation layout into contentLayout and wires every view the route callback
	 * later updates. Labels start with placeholders (0公里, the order's baseMoney and perKmPrice, a
	 * zero total) until refreshPrices replaces them.
	 */
	private void initConfirmViews() {
		confirmView = (LinearLayout) View.inflate(context,ResourceIds.getId("R.layout.suyun_order_makesure"),null);
		contentLayout.addView(confirmView,layoutParams);
		
		initNodeFeeViews();
		initAddressViews();
		
		scrollView = (ScrollView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_scroll"));
		mainLayout = (LinearLayout) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_main"));
		
		mapContainer = (FrameLayout) findView(confirmView, ResourceIds.getId("R.id.map_content"));
		// The map takes half the screen height.
		int height = SpotliveTabBarRootActivity.getScreenHeight()/2;
		LinearLayout.LayoutParams mapparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
		mapContainer.setLayoutParams(mapparams);
		
		mapLayout = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.gaode_2dmap"), null);
		mapContainer.addView(mapLayout);
		mapView = (MapView) mapLayout.findViewById(ResourceIds.getId("R.id.gaode2dmap"));
		// onCreate receives the saved state before getMap is called, as the AMap MapView lifecycle
		// requires.
		mapView.onCreate(getSavedState());
		
		aMap = mapView.getMap();
		// Created now, but filled only in onCalculateRouteSuccess.
		routeOverlay = new RouteOverLay(aMap, null);
		aMap.setOnMapTouchListener(new MapTouchListener(this));
		
		timeText = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_time"));
		carList = (AyListView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_allcar"));

		// The list is built before the adapter is set, since getCount reads carTypes.
		initCarTypeList();
		carTypeAdapter = new CarTypeAdapter(context);
		carList.setAdapter(carTypeAdapter);
		carList.setOnItemClickListener(new ServiceTypeClickListener(this));

		payLayout = (RelativeLayout) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_choose_pay_layout"));
		payTitle = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_choose_pay_title"));
		payTitleIcon = (ImageView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_choose_pay_title_icon"));
		payText = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_choose_pay"));
		payMoney = (TextView) findView(confirmView,ResourceIds.getId("R.id.suyun_order_sure_choose_pay_money"));

		demandText = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_demand"));
		String mdemand = currentOrder.describeRequirements();
		// describeRequirements() must not be null; an empty string hides the line.
		if(!mdemand.equals("")){
			demandText.setText("特殊需求 : "+mdemand);
			demandText.setVisibility(View.VISIBLE);
		}else{
			demandText.setVisibility(View.GONE);
		}
		
		orderButton = (AyButton)findView(confirmView,ResourceIds.getId("R.id.suyun_order_sure_ok"));
		orderButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_green"),
				ResourceIds.getId("R.drawable.lable_unseclect"), Color.BLACK,
				ThemeColors.buttonTextColor);
		
		orderButton.setButtonText("立即下单");
		orderButton.setOnClickListener(new OrderSubmitListener(this));
		
		totalDistanceTitle = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_total_dis_title"));
		totalDistance = (TextView) findView(confirmView,ResourceIds.getId("R.id.suyun_order_sure_total_dis"));
		baseMoneyTitle = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_base_money_title"));
		baseMoney = (TextView) findView(confirmView,ResourceIds.getId("R.id.suyun_order_sure_base_money"));
		
		moreDistanceTitle = (TextView) findView(confirmView, ResourceIds.getId("R.id.suyun_order_sure_more_dis_title"));
		moreDistanceMoney = (TextView) findView(confirmView,ResourceIds.getId("R.id.suyun_order_sure_more_dis"));
		tipText = (TextView) findView(confirmView,ResourceIds.getId("R.id.suyun_order_sure_tishi"));
		
		totalDistanceTitle.setText("总里程数");
		totalDistance.setText("0公里");
		baseMoneyTitle.setText("起步价");
		baseMoney.setText("¥" + currentOrder.baseMoney);
		
		moreDistanceTitle.setText("超里程费");
		moreDistanceMoney.setText("¥" + currentOrder.perKmPrice);
		
		totalDistanceTitle.setTextSize(baseTextSize - 1);
		totalDistance.setTextSize(baseTextSize - 1);
		baseMoneyTitle.setTextSize(baseTextSize - 1);
		baseMoney.setTextSize(baseTextSize - 1);
		moreDistanceTitle.setTextSize(baseTextSize - 1);
		moreDistanceMoney.setTextSize(baseTextSize - 1);
		tipText.setTextSize(baseTextSize - 3);
		demandText.setTextSize(baseTextSize - 1);
		timeText.setTextSize(baseTextSize);
		payTitle.setTextSize(baseTextSize);
		payText.setTextSize(baseTextSize);
		orderButton.setButtonTextSize(baseTextSize);
		
		tipText.setTextColor(ThemeColors.textColor);
		totalDistanceTitle.setTextColor(ThemeColors.labelColor);
		totalDistance.setTextColor(ThemeColors.labelColor);
		baseMoneyTitle.setTextColor(ThemeColors.labelColor);
		baseMoney.setTextColor(ThemeColors.labelColor);
		moreDistanceTitle.setTextColor(ThemeColors.labelColor);
		moreDistanceMoney.setTextColor(ThemeColors.labelColor);
		demandText.setTextColor(AppConfig.hintColor);
		timeText.setTextColor(AppConfig.titleColor);
		payTitle.setTextColor(AppConfig.titleColor);
		payText.setTextColor(ThemeColors.labelColor);
		payMoney.setTextColor(ThemeColors.priceColor);
		
		double totalFee = 0;
		// Shows a zero total with the order's address string as suffix until a route arrives.
		setPriceSpan(totalFee,currentOrder.getAddress(),payMoney);
		
		payLayout.setOnClickListener(new TopBarClickListener(this));
		payMoney.setOnClickListener(new ServiceClickListener(this));
		
		Drawable d = getResources().getDrawable(ResourceIds.getId("R.drawable.suyun_time"));
		d.setBounds(0, 0, SuyunOrderModule.iconSize, SuyunOrderModule.iconSize);
		timeText.setCompoundDrawables(d, null, null, null);
		timeText.setText(currentOrder.getRemark());
		
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(SuyunOrderModule.iconSize,SuyunOrderModule.iconSize);
		
		checkParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		checkParams.rightMargin = checkParams.leftMargin = DensityUtil.dipToPx(context, 8.0F);
		payTitleIcon.setLayoutParams(checkParams);
		payTitleIcon.setImageResource(ResourceIds.getId("R.drawable.suyun_icon_rmb"));
		payTitle.setText("请选择支付方式");
	}
	
	

	/**
	 * Holds one row's views, stored as the row tag so recycled rows skip the lookups.
	 */
	class CarTypeViewHolder{
		TextView nameText;
		TextView priceText;
		TextView descText;
		ImageView selectIcon;
	}
	
	/**
	 * Renders carTypes; each row's price is computed from the current totalKm, so
	 * notifyDataSetChanged after totalKm changes reprices every row.
	 */
	class CarTypeAdapter extends BaseAdapter{
		
		Context context;
		
		LinearLayout.LayoutParams selectLayoutParams;
		
		public CarTypeAdapter(Context context) {
			this.context = context;
			selectLayoutParams = new LinearLayout.LayoutParams(SuyunOrderModule.iconSize,SuyunOrderModule.iconSize);
			selectLayoutParams.rightMargin = SuyunOrderModule.iconSize / 2;
		}
		
		@Override
		public int getCount() {
			return carTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return carTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; every item returns 0.
			return 0;
		}

		/**
		 * Inflates and styles a row once, then reuses it through the holder. The type branches
		 * below reset visibility and strike-through on each call because a recycled row may carry
		 * the settings of another type.
		 */
		@Override
		public View getView(int index, View convertView, ViewGroup arg2) {
			CarTypeViewHolder holder;
			if(convertView == null){
				holder = new CarTypeViewHolder();
				convertView = View.inflate(context, ResourceIds.getId("R.layout.suyun_step2_cartypes_item"), null);
				
				holder.selectIcon = (ImageView) convertView.findViewById(ResourceIds.getId("R.id.cartype_select"));
				holder.selectIcon.setLayoutParams(selectLayoutParams);
				holder.nameText = (TextView) convertView.findViewById(ResourceIds.getId("R.id.cartype_name"));
				holder.priceText = (TextView) convertView.findViewById(ResourceIds.getId("R.id.cartype_price"));
				holder.descText = (TextView) convertView.findViewById(ResourceIds.getId("R.id.cartype_desc"));
				
				holder.nameText.setTextSize(baseTextSize);
				holder.priceText.setTextSize(baseTextSize);
				holder.descText.setTextSize(baseTextSize);
				
				holder.nameText.setTextColor(ThemeColors.textColor);
				holder.priceText.setTextColor(ThemeColors.labelColor);
				holder.descText.setTextColor(Color.GRAY);
				
				holder.selectIcon.setImageResource(ResourceIds.getId("R.drawable.sf_select_red"));
				convertView.setTag(holder);
			}else{
				holder = (CarTypeViewHolder) convertView.getTag();
			}
			
			RouteScore rscore = (RouteScore) carTypes.get(index);
			holder.nameText.setText(rscore.getDescription());
			
			Double total = calcTotalFee(totalKm,rscore);
			holder.priceText.setText("¥" + total);
			
			if(rscore.type == 1){
				holder.descText.setVisibility(View.VISIBLE);
				// Type 1 shows a struck-through figure 1.2 times its price, e.g. 65 gives 78.
				holder.descText.setText("¥"+AppEngine.round(total * 1.2, 0));
				// 划线原价
				holder.descText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			}
			else if(rscore.type == 3){
				holder.descText.setVisibility(View.VISIBLE);
				holder.descText.setText("7.0折");
				// Clears only the strike-through bit, so a row recycled from type 1 loses the
				// line.
				holder.descText.getPaint().setFlags(holder.descText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				holder.descText.setVisibility(View.INVISIBLE);
			}
			
			// Only the selected flag is read here; a change of selection shows after
			// notifyDataSetChanged.
			if(rscore.selected){
				holder.selectIcon.setVisibility(View.VISIBLE);
			}else{
				holder.selectIcon.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
	
	/** 验证是否已选择支付方式*/
	final boolean isPayChosen(){
		// Payment counts as chosen once onOtherButtonClicked has written a non-empty label into
		// payText.
		String payText = this.payText.getText().toString();
		Logger.log("CheckPay", payText);
		return payText != null && !"".equals(payText);
	}
	
	/** 新订单提交数据 */
	final JSONObject  buildOrderJson() {
		
		// Builds the route text: the first address labelled 取货点, the last 卸货点, any between 途经点,
		// each as street, optional street2, lastName and (phone), joined with <br/> and no
		// trailing separator. A one-address route gets only 取货点; a null currentOrder or empty
		// route leaves the text empty.
		StringBuffer sb = new StringBuffer();
		if(currentOrder != null){
			List addresses = currentOrder.getDetail().getRoute();
			int size = addresses.size();
			if(size > 0){
				for(int i=0;i<size;i++){
					Address ad = (Address) addresses.get(i);
					
					if (i == 0) {
						sb.append("取货点:");
					}else if (i == size - 1) {
						sb.append("卸货点:");
					}else{
						sb.append("途经点:");
					}
					sb.append(ad.street);
					if(ad.street2 != null && !ad.street2.equals("")){
						sb.append(" - " + ad.street2);
					}
					sb.append(" - " + ad.lastName);
					sb.append("(" + ad.phone + ")");
					
					if(i != size-1){
						sb.append("<br/>");
					}
				}
			}
		}
		final String addressDesc = sb.toString();
		
		JSONObject order = null;
		// Any exception while filling the object is swallowed, and the object is returned with the
		// keys put before the failure.
		try {
			order = new JSONObject();
			order.put("运货路线", addressDesc);
			order.put("支付方式", payText.getText().toString());
			order.put("留言内容", currentOrder.getNote()); 
			// Total is baseMoney plus the over-mileage fee from the last refreshPrices; nodeFee is
			// listed separately and not added.
			order.put("总金额", "¥" + (currentOrder.baseMoney + overMileageFee));
			order.put("超里程费", "¥" + overMileageFee);
			if (nodeFee > 0)
				order.put("节点费", "¥" + nodeFee);
			order.put("起步价","¥"+currentOrder.baseMoney);
			order.put("用车时间",currentOrder.getRemark());
			order.put("总里程",totalKm+"公里");
			order.put("汽车类型", currentOrder.getAddress());
			order.put("特殊需求", currentOrder.describeRequirements());
			// serviceType 1, the second carTypes row, is written as 返空; -1 and 0 both give 专车.
			order.put("服务方式", serviceType == 1 ? "返空" : "专车");
		} catch (Exception e) {
		}

		return order;
	}

	/**
	 * Stores the order number in OrderAllocationModule.orderId before opening the next item
	 * through AppEngine.openItem.
	 */
	final void submitOrder(String orderNum){
		AppContext.getInstance();
		AppContext.getInstance();
		OrderAllocationModule.orderId = orderNum;
		AppEngine.openItem(null, null, 100000061, "", null, AppConfig2.prefs, context);
	}
	

	/**
	 * Builds 约¥<price><description> with four styled ranges: 约 gray at the base size, ¥ at twice
	 * it, the price digits at three times and the description at the base size, the last three in
	 * the price color. The price is rounded with AppEngine.round to 1 digit before its length is
	 * measured, so the ranges match the printed text.
	 */
	public static void setPriceSpan(double price,String description,TextView view){
		view.setText("");
		
		price = AppEngine.round(price, 1);
		String priceText = price + "";
		int len = priceText.length();
		String text = "约"+"¥" + priceText + description;
		int len1 = "约".length();
		int len2 = "¥".length();
		int len3 = text.length();
		
		// A size in pixels, since AbsoluteSizeSpan gets no dip flag; e.g. textSize 16 gives 26, so
		// ¥ is drawn at 52 and the digits at 78.
		int price_size = (AppConfig.textSize - 3) * 2;
		
		SpannableString ss = new SpannableString(text);
		
		// With price text 65.0 (length 4), the ranges are [0,1) for 约, [1,2) for ¥, [2,6) for the
		// digits and [6,end) for the description.
		ss.setSpan(new AbsoluteSizeSpan(price_size),0, len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.GRAY),0, len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ss.setSpan(new AbsoluteSizeSpan(price_size * 2),len1, len2+len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(ThemeColors.priceColor),len1, len2+len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ss.setSpan(new AbsoluteSizeSpan(price_size * 3),len1+len2, len1+len2+len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(ThemeColors.priceColor),len1+len2, len1+len2+len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ss.setSpan(new AbsoluteSizeSpan(price_size),len1+len2+len, len3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(ThemeColors.priceColor),len1+len2+len, len3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		view.append(ss);
	}


	/**
	 * AMapNavi.getInstance hands out a shared engine, so this module is detached from it here.
	 * currentOrder is cleared too, so the screen cannot be built again until it is set anew.
	 */
	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
		if(naviEngine != null){
			naviEngine.removeAMapNaviListener(this);
		}
		currentOrder = null;
		if(mapView != null){
			mapView.onDestroy();
		}
	}
	
	/** 开始路径计算*/
	private void startRouteCalc() {
		// The request is asynchronous: true means calculation started, and the result comes back
		// on this listener through onCalculateRouteSuccess or onCalculateRouteFailure. A false
		// return only shows a toast.
		naviEngine = AMapNavi.getInstance(context);
		naviEngine.setAMapNaviListener(this);

		if (naviEngine.calculateDriveRoute(startPoints,endPoints,wayPoints, AMapNavi.DrivingDefault)) {
			// 当前正在请求路况和计算路径
			// 如果路线计算成功则通过回调方法放回计算结果
		} else {
			AppEngine.showToast("路线计算失败,检查参数情况",context);
		}
	}
	
	/** 刷新价格数据*/
	final void refreshPrices(double km){
		// Prices the row picked by serviceType, or the first row while none is picked. The 起步价
		// label gets the row's getDistance() value, and the over-mileage fee is both shown and
		// stored for buildOrderJson. nodeFee is added to the total only in the node-fee text; the
		// total in payMoney excludes it.
		RouteScore rs = null;
		if(serviceType != -1){
			rs = (RouteScore) carTypes.get(serviceType);
		}else{
			rs = (RouteScore) carTypes.get(0);
		}
		
		double total = 0;
		
		total = calcTotalFee(km,rs);
		
		//设置起步价
		baseMoney.setText("¥" + rs.getDistance());
		//设置超里程费用
		overMileageFee = calcOverMileageFee(km, rs);
		double overFee = overMileageFee;
		moreDistanceMoney.setText("¥" + overFee);
		
		//设置底部总价格
		setPriceSpan(total,currentOrder.getAddress(),payMoney);
		if (nodeFeeCalculator != null
				&& nodeFeeCalculator.getQuantity() > 0) {
			nodeFeeLayout.setVisibility(View.VISIBLE);
			String text = "预计总费用"+(total+nodeFee)+"元(节点费用"+nodeFee
					+ "元)";
			nodeFeeMoney.setText(text);
		} else
			nodeFeeLayout.setVisibility(View.GONE);
	}

	/**
	 * 计算超里程费用
	 */
	private double calcOverMileageFee(double km,RouteScore rs) {
		// Kilometres beyond the order's baseDistance, floored at 0, times the row's getLatitude()
		// value; e.g. 15 km with baseDistance 10 and a value of 3 gives 15.
		double overMileage = AppEngine.round(km - currentOrder.baseDistance,1);
		double overMileVal = AppEngine.round( ((overMileage <0) ? 0:overMileage)  * rs.getLatitude(), 1);
		
		return overMileVal;
	}

	/** 计算总价：超里程费加起步价 */
	private double calcTotalFee(double km, RouteScore score) {
		// Same over-mileage part as calcOverMileageFee plus getDistance(); e.g. 15 km,
		// baseDistance 10, factor 3 and getDistance() 50 give 65. A route shorter than
		// baseDistance yields just getDistance().
		double overMileage = AppEngine.round(km - currentOrder.baseDistance,1);
		return AppEngine.round( ((overMileage <0) ? 0:overMileage)  * score.getLatitude(), 1)
				+ score.getDistance();
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int arg0) {
	}

	/**
	 * Failure is ignored; distance and prices keep their placeholder values.
	 */
	@Override
	public void onCalculateRouteFailure(int arg0) {
	}

	/**
	 * Sums the step lengths in metres and rounds the kilometres with 0 digits, e.g. 12,000 m gives
	 * 12.0. That value becomes totalKm, reprices the summary and, through notifyDataSetChanged,
	 * every list row; then the path is drawn and the map zoomed to fit it. A null path returns
	 * before anything changes, the wait dialog included.
	 */
	@Override
	public void onCalculateRouteSuccess() {
		
		AMapNaviPath naviPath = naviEngine.getNaviPath();
		if (naviPath == null) {
			return;
		}
		
		List naviSteps = naviPath.getSteps();
		int len = naviSteps.size();
		int totalLength = 0;
		
		for(int i=0;i < len;i++){
			AMapNaviStep pathStep = (AMapNaviStep)naviSteps.get(i);
			totalLength += pathStep.getLength();
		}
		
		Double km = AppEngine.round(totalLength / 1000.0, 0);
		if(waitDialog != null && waitDialog.isShowing())
			waitDialog.dismiss();
		
		totalKm = km;
		totalDistance.setText(totalKm + "公里");
		refreshPrices(km);
		
		carTypeAdapter.notifyDataSetChanged();
		routeOverlay.setRouteInfo(naviPath);
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int arg0) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onDismiss(ActionSheetFragment actionSheet, boolean isCancel) {
		
	}

	/**
	 * Indices 0 to 2 are stored as payMethodIndex and any other index leaves it unchanged; the
	 * label is then read from payLabels with that index.
	 */
	@Override
	public void onOtherButtonClicked(ActionSheetFragment actionSheet, int index) {
		switch (index) {
		case 0: {
			payMethodIndex = 0;
			break;
		}
		case 1: {
			payMethodIndex = 1;
			break;
		}
		case 2: {
			payMethodIndex = 2;
			break;
		}

		default:
			break;
		}

		// payLabels holds key 0, matching the single title in payMethodNames.
		payText.setText((CharSequence) payLabels.get(Integer.valueOf(payMethodIndex)));

	}

	/**
	 * True only after the first payment option was picked; false while payMethodIndex is still -1.
	 */
	final boolean isPayMethodFirst() {
		return payMethodIndex == 0;
	}

}
