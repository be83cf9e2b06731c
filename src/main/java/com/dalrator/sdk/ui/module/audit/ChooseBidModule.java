/*
 * Shows a chosen driver bid for a freight request, lets the user add insurance, and submits the
 * order either to pay at once or to pay later. The static bidInfo and goods must be set before
 * initModule runs. initModule builds the views from goods, starts a CallbackTimer whose trigger
 * calls refreshViews, and fetches a fee record whose first option replaces goods and supplies the
 * insurance item and fee. Both the insurance toggle and the fetch redraw through
 * loader.sendTrigger. Submitting builds cart items, route points and a JSON summary, sends them
 * with SubmitTask, then shows a confirmation or a PayDialog.
 */
package com.dalrator.sdk.ui.module.audit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.PayDialog;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.audit.data.BidInfo;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.shopdetail.ShopDetailModule;
import com.dalrator.sdk.ui.module.shopdetail.SubmitOrderTask;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.module.suyun.SubmitTask;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.module.suyun.order.OrderRequest;
import com.dalrator.sdk.ui.module.task.RecordLoadTask;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 选择报价内容
 */
public class ChooseBidModule extends SpotliveModule {

	/**
	 * Address list filled from goods by loadRoutePoints just before each submit; buildOrderInfo
	 * reads it, so it must be loaded first.
	 */
	List routePoints;
	/**
	 * Record type id passed to RecordLoadTask to fetch the fee options for the goods.
	 */
	private final static int FEE_ID = 7;
	/**
	 * Its trigger calls refreshViews, so every money redraw goes through sendTrigger.
	 */
	CallbackTimer loader;
	RecordLoadTask requestTask;
	LinearLayout bidView;
	TextView_Login carTypeTitle, carType, useTimeTitle, useTime,
			createTimeTitle, createTime;
	SpotliveImageView driverIcon;
	TextView_Login driverName;
	TextView_Login priceTitle, price;
	TextView_Login insuranceButton, insuranceMoney;
	TextView_Login payChoice, payWay;
	TextView_Login orderMoneyTitle, orderMoney, postMoneyTitle, postMoney,
			insuranceMoneyTitle, insuranceMoneyValue, insuranceDiscount;
	// orderMoney 运费+保险
	// postMoney是运费
	LinearLayout.LayoutParams iconParams;
	AyButton submitButton, submitDelayButton;
	/**
	 * Edge length of the compound drawables, one thirteenth of screen width by integer division;
	 * e.g. 1080 pixels gives 83.
	 */
	int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 13;
	/**
	 * Read by the price getters and submitOrder; flipped only by insuranceButton.
	 */
	boolean insured = false;
	Drawable selectedIcon, unselectedIcon, rmbIcon;
	private int textSize = AppConfig.defaultTextSize - 2;
	/**
	 * Must be set by the caller before the module initialises; refreshViews reads its price and
	 * driver.
	 */
	public static BidInfo bidInfo;
	/**
	 * Must be non-null when initModule runs, since loadRequest and initViews read it; replaced by
	 * the first fetched option, and set to null once the pay dialog opens.
	 */
	public static CarInfo goods;
	CarInfo insuranceGoods;
	/**
	 * Becomes true on the first insurance tap; after that refreshViews updates only the money
	 * fields and leaves the driver header as drawn.
	 */
	boolean insuranceChanged = false;
	/**
	 * Set after a submit returns a non-empty order number; later taps only show a warning dialog.
	 */
	boolean submitted = false;
	/**
	 * Default price of the first insurance sub item; stays 0 until the fee record loads.
	 */
	double insuranceFee = 0;

	public ChooseBidModule(Context context) {
		super(context);
		// Driver avatar is a square one fifth of the screen width.
		int iconWidth = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		iconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
	}

	private void loadIcons() {
		selectedIcon = context.getResources().getDrawable(
				ResourceIds.getId("R.drawable.sf_select_red"));
		selectedIcon.setBounds(0, 0, iconSize, iconSize);
		unselectedIcon = context.getResources().getDrawable(
				ResourceIds.getId("R.drawable.sf_select_gray"));
		unselectedIcon.setBounds(0, 0, iconSize, iconSize);
		rmbIcon = context.getResources().getDrawable(
				ResourceIds.getId("R.drawable.suyun_icon_rmb"));
		rmbIcon.setBounds(0, 0, iconSize, iconSize);
	}

	@Override
	public void initModule(ActionEvent event) {
		// Order matters: views must exist before the first trigger redraws them, and loader must
		// exist before the fetch callback calls sendTrigger.
		loadIcons();
		initViews();
		loader = new CallbackTimer(new CallbackTimer.TriggerListener() {
			@Override
			public void onTrigger() {
				refreshViews();
			}
		});
		// First draw happens before the fee record arrives, so insurance shows as 0.
		loader.sendTrigger();
		loadRequest();
	}

	private void loadRequest() {
		final int requestId = goods.getId();
		requestTask = new RecordLoadTask(context, requestId + "", FEE_ID, null, -1);
		requestTask.setListener(new RecordLoadTask.RecordLoadCallback() {
			@Override
			public void onSuccess(String response) {
				// A missing "options" key or bad JSON leaves result empty; only a non-empty parsed
				// list changes any state.
				String result = "";
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("options"))
						result = json.getString("options");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				List data = CarInfo.parseList(result);
				if (data != null && data.size() > 0) {
					// The fetched record replaces the static goods, so later submits use it.
					goods = (CarInfo) data.get(0);
					List insurances = goods.getSubItems();
					// Only the first sub item is used as insurance; with none, insuranceGoods
					// stays null and the fee stays 0.
					if (insurances.size() > 0) {
						insuranceGoods = (CarInfo) insurances.get(0);
						insuranceFee = insuranceGoods.getPriceInfo().getDefaultPrice().value;
					}
					loader.sendTrigger();
				}
			}

			@Override
			public void onFailure() {
			}
		});
		requestTask.execute();
	}

	final void updateInsuranceIcon() {
		if (insured)
			insuranceButton.setCompoundDrawables(selectedIcon, null, null, null);
		else
			insuranceButton.setCompoundDrawables(unselectedIcon, null, null,
					null);
	}

	private double getInsuranceFee() {
		return insuranceFee;
	}

	/**
	 * Bid price plus the fee when insured; e.g. bid 300 and fee 20 give 320.0, shown as "¥320.0"
	 * because a double is concatenated.
	 */
	private double getTotalPrice() {
		double price = bidInfo.price;
		if (insured) {
			price += getInsuranceFee();
		}
		return price;
	}

	/**
	 * Amount on the insurance line of the summary; when not insured this shows "¥0.0".
	 */
	private double getInsuranceAmount() {
		if (insured)
			return getInsuranceFee();
		return 0;
	}

	final void refreshViews() {
		updateInsuranceIcon();
		insuranceMoney.setText("¥" + getInsuranceFee());
		orderMoney.setText("¥" + getTotalPrice());
		postMoney.setText("¥" + bidInfo.price);
		insuranceMoneyValue.setText("¥" + getInsuranceAmount());
		// Header fields are drawn only until the insurance choice changes.
		if (!insuranceChanged) {
			payChoice.setCompoundDrawables(rmbIcon, null, null, null);
			if (bidInfo != null) {
				priceTitle.setText("报价:");
				price.setText("¥" + bidInfo.price);
				driverName.setText(bidInfo.driver.getName());
				String id = bidInfo.driver.getId();
				// A non-numeric or non-positive driver id leaves idNum at 0, so no avatar request
				// is made.
				int idNum = 0;
				try {
					idNum = Integer.parseInt(id);
				} catch (Exception e) {
				}
				// Placeholder resource chosen by app variant and passed to loadImage as the
				// fallback image.
				String profile = AppVariant
						.usesDefaultIcon() ? "R.drawable.wuliushijie_default_icon"
						: "R.drawable.profile";
				if (idNum > 0) {
					ImageRequest request = AppEngine.createImageRequest(
							bidInfo.driver.getAvatarId() + "", "1", AppConfig.avatarSize,
							"avatar", "0_0");
					String cacheKef = AppEngine.buildImageUrl(context, id, request);
					driverIcon.loadImage("true", cacheKef,
							request, null,
							ResourceIds.getId(profile));
				}
			}
		}
	}

	private void initViews() {
		// Inflates the layout, adds it to contentLayout, binds each view, fills the fixed goods
		// details and wires the three click listeners.
		bidView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.wuliushijie_choosebid"),
				null);
		showContent();
		contentLayout.addView(bidView, layoutParams);
		carTypeTitle = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_car_type_title"));
		carType = (TextView_Login) findView(bidView, ResourceIds.getId("R.id.choosebid_car_type"));
		// Car type and use time are read from the OTHERINFO section of goods.
		carType.setText(OrderUtils.getInfoValue(goods, "OTHERINFO", "CARTYPE"));
		useTimeTitle = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_usercar_time_title"));
		useTime = (TextView_Login) findView(bidView, ResourceIds.getId("R.id.choosebid_usercar_time"));
		useTime.setText(OrderUtils.getInfoValue(goods, "OTHERINFO",
				"USETIME"));
		createTimeTitle = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_creat_time_title"));
		createTime = (TextView_Login) findView(bidView, ResourceIds.getId("R.id.choosebid_creat_time"));
		createTime.setText(TimeFormatter.formatTime(goods.getCreateTime()));

		driverIcon = (SpotliveImageView) findView(bidView,
				ResourceIds.getId("R.id.buyer_bids_siji_item_icon"));
		driverName = (TextView_Login) findView(bidView, ResourceIds.getId("R.id.buyer_bids_siji_item_name"));
		priceTitle = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.buyer_bids_siji_item_price_title"));
		price = (TextView_Login) findView(bidView, ResourceIds.getId("R.id.buyer_bids_siji_item_price"));
		insuranceDiscount = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_toubao_youhui"));
		insuranceButton = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_toubao"));
		insuranceMoney = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_toubao_money"));
		payChoice = (TextView_Login) findView(bidView, ResourceIds.getId("R.id.choosebid_choose_pay"));
		payWay = (TextView_Login) findView(bidView, ResourceIds.getId("R.id.choosebid_toubao_payway"));

		orderMoneyTitle = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_order_money_title"));
		orderMoney = (TextView_Login) findView(bidView, ResourceIds.getId("R.id.choosebid_order_money"));
		postMoneyTitle = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_order_post_money_title"));
		postMoney = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_order_post_money"));
		insuranceMoneyTitle = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_order_toubao_money_title"));
		insuranceMoneyValue = (TextView_Login) findView(bidView,
				ResourceIds.getId("R.id.choosebid_order_toubao_money"));
		submitButton = (AyButton) findView(bidView, ResourceIds.getId("R.id.choosebid_submit"));
		submitButton.setStyle(
				ResourceIds.getId("R.drawable.bg_aybutton_red_wuliushijie"),
				ResourceIds.getId("R.drawable.bg_aybutton_white_wuliushijie"), ThemeColors.primary,
				ThemeColors.inverse);
		submitButton.setButtonText("立即支付");
		submitButton.setButtonTextSize(textSize);
		submitDelayButton = (AyButton) findView(bidView,
				ResourceIds.getId("R.id.choosebid_submit_delay"));
		// Mirrors the pay-now button's style, swapping the two backgrounds and colours.
		submitDelayButton
				.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_white_wuliushijie"),
						ResourceIds.getId("R.drawable.bg_aybutton_red_wuliushijie"),
						ThemeColors.inverse, ThemeColors.primary);
		submitDelayButton.setButtonText("装车再付");
		submitDelayButton.setButtonTextSize(textSize);
		int garyColor = Color.GRAY;
		price.setTextColor(ThemeColors.primary);
		orderMoney.setTextColor(ThemeColors.primary);
		payWay.setTextColor(ThemeColors.accent);
		insuranceDiscount.setTextColor(garyColor);
		insuranceMoney.setTextColor(ThemeColors.primary);
		insuranceDiscount.setTextSize(textSize - 2);
		driverIcon.setLayoutParams(iconParams);
		insuranceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (insured)
					insured = false;
				else
					insured = true;
				updateInsuranceIcon();
				// Marks the choice as changed so later redraws leave the driver header alone.
				insuranceChanged = true;
				loader.sendTrigger();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ClickGuard limits rapid repeated taps on either submit button.
				if (!ClickGuard.canClick()) {
					return;
				}
				submitOrder(true);
			}
		});
		submitDelayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickGuard.canClick()) {
					return;
				}
				submitOrder(false);
			}
		});
	}

	private void loadRoutePoints() {
		routePoints = OrderUtils.getAddresses(goods);
	}

	/**
	 * payNow true opens a PayDialog for the server's price; false shows a success dialog that
	 * closes the page on confirm.
	 */
	private void submitOrder(final boolean payNow) {
		if (submitted) {
			new AyDialog(context).show("温馨提示", "订单已提交,不要重复提交");
			return;
		}
		// Route points are loaded here because buildOrderInfo, called below, reads them.
		loadRoutePoints();
		if (goods != null) {
			CartItem mainItem = ShopDetailModule.buildCartItem(goods, null);
			mainItem.setQuantity(1);
			CartItem feeItem = null;
			// The insurance item joins the cart only when insured, using insuranceGoods from the
			// fee fetch.
			if (insured)
				feeItem = ShopDetailModule.buildCartItem(insuranceGoods, null);
			List cartItems = new ArrayList();
			cartItems.add(mainItem);
			if (feeItem != null) {
				feeItem.setQuantity(1);
				cartItems.add(feeItem);
			}
			OrderRequest order = SubmitOrderTask.buildOrderWithItems(cartItems,
					routePoints);
			order.setOptions(buildOrderInfo());
			payTask = new SubmitTask(context, order);
			payTask.setMode(AppConfig.submitMode);
			payTask.setCallback(new SubmitTask.SubmitCallback() {
				@Override
				public void onSuccess(String result, double actualPrice) {
					// The order list is flagged for reload on any success reply, before its
					// contents are checked.
					OrderListModule.shouldRefresh = true;
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("orderNumber")) {
							orderNumber = json.getString("orderNumber");
						}
						// Only a non-empty order number counts as submitted; otherwise nothing is
						// shown and the user can submit again.
						if (orderNumber != null && !orderNumber.equals("")) {
							submitted = true;
							if (!payNow) {
								AyDialog dialog = new AyDialog(context);
								dialog.show("温馨提示", "订单提交成功");
								dialog.setListener(new AyDialog.DialogConfirmListener() {
									@Override
									public void onConfirm() {
										AppContext.closeCurrentPage();
									}
								});
							} else {
								// The name is captured before goods is cleared, since PayDialog
								// needs it.
								String name = goods.getName();
								goods = null;
								PayDialog payDialog = new PayDialog(
										(Activity) context,
										orderNumber, name.toString(),
										true);
								payDialog
										.setPayListener(new PayDialog.PayListener() {
											@Override
											public void onPaySuccess() {
											}
											@Override
											public void onPayCancelled() {
												new AyDialog(context).show("温馨提示", "取消支付");
											}
										});
								// Pays the actualPrice reported by the submit task, not the
								// locally computed total.
								payDialog.pay(actualPrice);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure() {
					// Duration 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(context, "提交失败", 0)
							.show();
				}
			});
			payTask.execute();
		}
	}

	SubmitTask payTask;
	String orderNumber;

	/**
	 * Builds the labelled order summary sent as options. Route text labels the first point as
	 * pickup, the last as drop-off and any between as waypoints, joined by "<br/>"; e.g. three
	 * points give pickup, waypoint, drop-off on three lines.
	 */
	private JSONObject buildOrderInfo() {
		StringBuffer pointsBuffer = new StringBuffer();
		int pointCount = routePoints.size();
		if (pointCount > 0) {
			for (int i = 0; i < pointCount; i++) {
				Address point = ((Address) routePoints.get(i));
				// With a single point, i is both first and last and gets only the pickup label.
				if (i == 0)
					pointsBuffer.append("取货点:");
				else if (i == pointCount - 1)
					pointsBuffer.append("卸货点:");
				else
					pointsBuffer.append("途经点:");
				pointsBuffer.append(point.street);
				// street2 is added only when non-null and non-empty.
				if (point.street2 != null && !point.street2.equals(""))
					pointsBuffer.append(" - " + point.street2);
				pointsBuffer.append(" - " + point.lastName);
				pointsBuffer.append("(" + point.phone + ")");
				if (i != pointCount - 1)
					pointsBuffer.append("<br/>");
			}
		}
		JSONObject orderInfo = null;
		try {
			orderInfo = new JSONObject();
			orderInfo.put("用车时间", OrderUtils.getInfoValue(goods,
					"OTHERINFO", "USETIME"));
			orderInfo.put("预计",
					OrderUtils.getInfoValue(goods,
							"OTHERINFO", "MILEAGE"));
			orderInfo.put("汽车类型",
					OrderUtils.getInfoValue(goods,
							"OTHERINFO", "CARTYPE"));
			double tpc = getInsuranceFee();
			double totalPrice = getTotalPrice();
			// E.g. insured with fee 20 and bid 300 gives "320.0(含保险20.0元)"; uninsured gives
			// "300.0".
			orderInfo
					.put("订单金额",
							(tpc > 0 && insured) ? totalPrice
									+ ("(含保险" + tpc + "元)") : totalPrice + "");
			orderInfo.put("提交时间", TimeFormatter.formatTime(goods.getCreateTime()));
			// Weight divided by 1000 for tonnes; e.g. 2500 gives "2.5吨".
			orderInfo.put("货物重量", goods.getWeight() / 1000.0 + "吨");
			orderInfo.put("货物体积", OrderUtils.getInfoValue(goods,
					"OTHERINFO", "VOLUME"));
			orderInfo.put("货物名称", goods.getName());
			orderInfo.put("货主留言", OrderUtils.getInfoValue(goods,
					"OTHERINFO", "MESSAGE"));
		} catch (Exception ex) {
		}
		return orderInfo;
	}
}
