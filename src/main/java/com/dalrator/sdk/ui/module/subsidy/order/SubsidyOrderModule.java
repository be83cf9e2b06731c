/*
 * Drives an order-confirmation screen: it inflates one layout, previews cart items from
 * CartManager, shows payment, invoice and coupon rows, lets the user choose installation with a
 * shop, date and time, and keeps a running total. State is shared through static fields that other
 * modules also touch (CouponModule.selectedCoupon, InstallShopSelection, InvoiceInfo,
 * CartManager's pay and invoice fields), and the pay method and invoice data are also kept in
 * preferences. onModuleResume writes to views that initViews creates, so initModule has to run
 * first. Every option choice goes through one action sheet whose meaning is set by pendingMode.
 * The buy button runs the install and invoice checks in order before merging service orders into
 * the cart.
 */
package com.dalrator.sdk.ui.module.subsidy.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ContactInfo;
import com.dalrator.sdk.pay.InvoiceInfo;
import com.dalrator.sdk.pay.PayTextView;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.module.shopdetail.ShopDetailModule;
import com.dalrator.sdk.ui.module.userinfo.CouponModule;
import com.dalrator.sdk.ui.module.userinfo.LoginState;
import com.dalrator.sdk.ui.module.coupon.CouponCatalog;
import com.dalrator.sdk.ui.module.coupon.ProductInfo;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ContactPickListener so that onContactPicked can receive the user-info result that
 * sets the coupon row, and ActionSheetListener so that one action sheet can serve both the
 * pay-method and the invoice-type choices.
 */
public class SubsidyOrderModule extends SpotliveModule implements ContactPickListener, ActionSheetFragment.ActionSheetListener {

	/**
	 * Static, so the choice carries over to later instances of this module; the keys of
	 * payTypeNames are 1 and 2, and loadPayState turns a stored 0 into 1.
	 */
	private static int payMethod = 1; // 1,0=支付宝快捷支付; 2=银联支付
	/**
	 * Static invoice kind: 0, 1 or 2, matching the keys of invoiceTypeNames and the option order
	 * built by buildOptions(2).
	 */
	private static int invoiceType = 0;

	/**
	 * Backs configList, whose rows come from paymentItems.
	 */
	SubsidyOrderModule.PaymentAdapter payAdapter;
	/**
	 * Backs shopsList, whose rows come from previewItems rather than from the whole cart.
	 */
	SubsidyOrderModule.ShopItemsAdapter shopsAdapter;

	LinearLayout rootLayout;
	LinearLayout editInfoLayout;
	LinearLayout showMoreLayout;
	LinearLayout installLayout;
	LinearLayout shopsLayout;
	LinearLayout invoiceLayout;

	TextView contactName;
	TextView contactPhone;
	TextView contactAddress;
	TextView invoiceTitle;
	TextView commentTitle;

	TextView installShopText;
	TextView installTimeText;
	TextView installDateText;

	PayTextView totalTitle;
	PayTextView totalValue;
	PayTextView goodsValue;
	PayTextView installTitle;
	PayTextView installValue;
	PayTextView discountValue;

	AyButton postButton;

	ListView configList;
	ListView shopsList;

	PaymentItem payMethodItem;
	PaymentItem couponItem;
	PaymentItem invoiceItem;

	AyEditText invoiceEdit;
	AyEditText commentEdit;

	SpotliveImageView showMoreImage;

	/**
	 * Titles handed to the action sheet; buildOptions rebuilds this before every dialog.
	 */
	String[] optionArray;

	/**
	 * Holds the three rows in the order pay method, invoice, coupon; the click handler in
	 * initViews and PaymentAdapter both rely on that position order.
	 */
	List paymentItems;
	/**
	 * Refreshed from CartManager.instance.getItems() in initViews and in fillPreview.
	 */
	List orderItems = new ArrayList();
	/**
	 * Subset of orderItems that ShopItemsAdapter shows: either all items or at most the first two.
	 */
	List previewItems = new ArrayList();

	Map payTypeNames;
	Map invoiceTypeNames;
	List optionNames;

	TextView installButton;
	TextView noInstallButton;
	TextView installShopTitle;
	TextView installTimeTitle;

	Drawable selectedIcon;
	Drawable unselectedIcon;

	LoadingDialog loadingView;
	CallbackTimer requestTask;

	LinearLayout.LayoutParams imageParams;

	/**
	 * One row of configList: a fixed title and a state text showing the current choice.
	 */
	class PaymentItem {
		public String title;
		public String state;
	}

	/**
	 * Renders cart items for the order preview, using the ViewHolder pattern so that recycled rows
	 * skip inflation and view lookup.
	 */
	class ShopItemsAdapter extends BaseAdapter {

		Context context;
		LinearLayout itemView;

		int itemSize;
		LinearLayout.LayoutParams imageParams;

		public ShopItemsAdapter(Context context) {
			this.context = context;
			// Computed once per adapter; one fifth of the screen width is the size of the square
			// layout params.
			itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
			imageParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		}

		@Override
		public int getCount() {
			// Counts previewItems, so the list shows two items until the show-more toggle fills
			// the whole cart in.
			return previewItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// First use of a row: inflate it and cache its child views in a holder that later
			// calls read back through getTag.
			if (convertView == null) {
				holder = new ViewHolder();
				itemView = (LinearLayout) View.inflate(context,
						ResourceIds.getId("R.layout.check_order_list_item"), null);
				holder.nameText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.check_order_list_item_name_context"));
				holder.nameText.setTextSize(textSize);
				holder.nameText.setMaxLines(2);

				holder.countText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.check_order_list_item_num_context"));
				holder.countText.setTextSize(textSize);
				holder.priceText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.check_order_list_item_price_context"));
				holder.priceText.setTextSize(textSize);
				
				holder.image = (SpotliveImageView) itemView
						.findViewById(ResourceIds.getId("R.id.check_order_list_item_shopimg"));

				holder.attrsText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.check_order_list_attrs"));
				// Attribute text is drawn one size smaller than the other texts and in gray.
				holder.attrsText.setTextSize(textSize - 1);
				holder.attrsText.setTextColor(Color.GRAY);
				itemView.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));
				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CartItem model = (CartItem) previewItems.get(position);
			holder.nameText.setText(model.getName());
			holder.countText.setText("x" + model.getQuantity());
			holder.priceText.setText("¥" + model.getPrice());

			// An empty string means the attribute line is hidden below.
			String attrs = "";
			// Either formats the raw attribute JSON as "key:value " pairs (for example
			// {"color":"red"} gives "color:red ") or asks CartManager for its own text; a key
			// whose value cannot be read as a string is skipped.
			if (AppVariant.showsAttributeJson()) {
				StringBuffer buf = new StringBuffer();
				JSONObject attrJson = model.getAttributes();
				if (attrJson != null) {
					Iterator it = attrJson.keys();
					while (it.hasNext()) {
						String k = (String) it.next();
						try {
							String v = attrJson.getString(k);
							buf.append(k + ":" + v + " ");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					attrs = buf.toString();
				}

			} else {
				attrs = CartManager.instance.getAttributesText(model);
			}

			// Null or empty attribute text hides the line with GONE so that it takes no space in
			// the row.
			if (attrs != null && !"".equals(attrs)) {
				holder.attrsText.setText(attrs);
				holder.attrsText.setVisibility(View.VISIBLE);
			} else {
				holder.attrsText.setVisibility(View.GONE);
			}

			// The two kinds of item build different image requests and fallback URLs; the spot
			// item passes the context when building the URL, and the other kind uses a different
			// fallback drawable.
			if (CartItem.isSpotItem(model)) {
				holder.imageKey = AppEngine.createImageRequest("" + model.getItemId(), "0",
						AppConfig.thumbnailSize, "explorer", "0_0");
				String defaultImageUrl = AppEngine.buildImageUrl(
						context, model.getSpotId() + "", holder.imageKey);
				holder.image.loadImage(
						model.getImageUrl(), defaultImageUrl, holder.imageKey, null,
						AppConfig.defaultImageRes, true);
			} else {
				holder.imageKey = AppEngine.createImageRequest("" + model.getItemId(), "0", AppConfig.thumbnailSize,
						"pimgthumb", "0_0");
				String defaultImageUrl = AppEngine.buildImageUrl(model.getSpotId(), holder.imageKey);
				holder.image.loadImage(
						model.getImageUrl(), defaultImageUrl, holder.imageKey, null,
						ResourceIds.getId("R.drawable.no_image_icone"), true);
			}
			return convertView;
		}
	}

	/**
	 * Renders the payment, invoice and coupon rows from paymentItems; each row shows a title, the
	 * current state and an arrow image.
	 */
	class PaymentAdapter extends BaseAdapter {

		Context context;
		LinearLayout itemView;

		public PaymentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return paymentItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				itemView = (LinearLayout) LinearLayout
						.inflate(context,
								ResourceIds.getId("R.layout.shopping_check_order_cf_info_list_item"),
								null);
				holder.titleText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.shopping_check_order_cf_list_item_txt"));
				holder.titleText.setTextSize(textSize);
				holder.stateText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.shopping_check_order_cf_list_item_currentstate"));
				holder.stateText.setTextSize(textSize - 1);

				holder.image = (SpotliveImageView) itemView
						.findViewById(ResourceIds.getId("R.id.shopping_check_order_cf_list_item_img"));

				itemView.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));
				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PaymentItem payment = (PaymentItem) paymentItems.get(position);
			holder.titleText.setText(payment.title);
			holder.stateText.setText(payment.state);
			// Every row gets the same right-arrow drawable.
			holder.image.setImageResource(ResourceIds.getId("R.drawable.vanilla_right"));

			return convertView;
		}
	}

	/**
	 * initNameMaps has to run before initPaymentItems, because the row states are looked up in
	 * those maps.
	 */
	public SubsidyOrderModule(Context context) {
		super(context);
		initNameMaps();
		initPaymentItems();
		// Clears any coupon left over from an earlier order, so that getTotalPrice starts with no
		// discount.
		if (com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon != null) {
			com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon = null;
		}
	}

	/**
	 * Clears the shared coupon again on destroy, so that a later screen does not inherit this
	 * order's discount.
	 */
	@Override
    public void onModuleDestroy() {
    	super.onModuleDestroy();
    	if (com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon != null) {
			com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon = null;
		}
    }
	
	/**
	 * Runs only after the buy checks pass. For each cart item with a non-empty category, every
	 * service item of the selected merchant whose category id, as a string, equals that category
	 * becomes a new CartItem with the merchant's id and the cart item's quantity. The list then
	 * replaces the cart's service items. Integer.parseInt throws NumberFormatException if the
	 * merchant id is not numeric.
	 */
	final void mergeShopOrders() {
		if (InstallShopSelection.selectedMerchant != null) {
			List items = InstallShopSelection.selectedMerchant.getServiceItems();
			List orders = new ArrayList();
			for (CartItem itemInCart : (List<CartItem>) CartManager.instance.getItems()) {
				String category = itemInCart.getCategory();
				if (category != null && !category.equals(""))
					for (CarInfo shop : (List<CarInfo>) items) {
						if (String.valueOf(shop.getCategoryId()).equals(category)) {
							CartItem serviceOrder = ShopDetailModule.buildCartItem(shop, null);
							serviceOrder.setMerchantId(Integer.parseInt(InstallShopSelection.selectedMerchant.getId()));
							serviceOrder.setQuantity(itemInCart.getQuantity());
							orders.add(serviceOrder);
						}
					}
			}

			CartManager.instance.setServiceItems(orders);
			// Clearing the selection means a second tap without a new merchant choice leaves the
			// service items alone.
			InstallShopSelection.selectedMerchant = null;
		}
	}

	/**
	 * Each map is built only when null, so a repeated call keeps the existing map.
	 */
	private void initNameMaps() {
		if (payTypeNames == null) {
			payTypeNames = new HashMap();
			payTypeNames.put(1, "支付宝快捷支付");
			payTypeNames.put(2, "银联支付");
		}
		if (invoiceTypeNames == null) {
			invoiceTypeNames = new HashMap();
			invoiceTypeNames.put(0, "不开发票");
			invoiceTypeNames.put(1, "个人");
			invoiceTypeNames.put(2, "公司");
		}
	}

	/**
	 * The coupon row starts with a loading text that onContactPicked replaces later.
	 */
	private void initPaymentItems() {
		// Reuses the same list object when there is one, so an adapter already bound to it sees
		// the rebuilt rows.
		if (paymentItems == null)
			paymentItems = new ArrayList();
		paymentItems.clear();

		payMethodItem = new PaymentItem();
		payMethodItem.title = "支付方式";
		payMethodItem.state = (String) payTypeNames.get(payMethod);

		couponItem = new PaymentItem();
		couponItem.title = "使用优惠券";
		couponItem.state = "正在获取优惠券";

		invoiceItem = new PaymentItem();
		invoiceItem.title = "发票信息";
		invoiceItem.state = (String) invoiceTypeNames.get(invoiceType);
		// Pushes the static invoice type into CartManager each time the rows are rebuilt.
		CartManager.invoiceType = invoiceType;

		// The add order fixes the positions: 0 pay method, 1 invoice, 2 coupon, as the click
		// switch in initViews expects.
		paymentItems.add(payMethodItem);
		paymentItems.add(invoiceItem);
		paymentItems.add(couponItem);
	}

	/**
	 * Order matters: loadIcons has to come before setInstallSelected, which sets the icons on the
	 * buttons; initViews has to create the views that updateInvoiceView and setInstallSelected
	 * write to.
	 */
	@Override
	public void initModule(ActionEvent event) {
		loadIcons();
		setTitle("确认订单");
		// When a login is needed, the prompt is shown and LoginState.loginRequired is set;
		// onModuleResume checks that flag before it requests user info.
		if (SessionManager.needsLogin(event, null, true)) {
			showLoginPrompt();
			LoginState.loginRequired = true;
		}

		requestTask = new CallbackTimer(new CallbackTimer.TriggerListener() {
			@Override
			public void onTrigger() {
			}

		});

		initViews();
		updateInvoiceView();
		setInstallSelected(installSelected);
	}

	/**
	 * Hands the root and footer views to recycleViews, drops the list references and rows, and
	 * clears the static install-shop selections so that the next order starts without them.
	 */
	@Override
	public void recycle() {
		super.recycle();
		recycleViews.add(rootLayout);
		recycleViews.add(totalTitle);
		recycleViews.add(totalValue);
		recycleViews.add(postButton);

		if (configList != null) {
			configList = null;
		}
		if (shopsList != null) {
			shopsList = null;
		}
		if (paymentItems != null) {
			paymentItems.clear();
			paymentItems = null;
		}
		if (InstallShopSelection.selectedShop != null) {
			InstallShopSelection.selectedShop = null;
		}
		if (InstallShopSelection.selectedMerchant != null) {
			InstallShopSelection.selectedMerchant = null;
		}
	}

	/**
	 * Each resume refreshes login state, coupon lookup, install visibility, contact, discount,
	 * shop name and total, since other modules may have changed the shared cart and selection
	 * state meanwhile.
	 */
	@Override
	public void onModuleResume() {
		super.onModuleResume();
		if (!SessionManager.isLoggedIn())
			showLoginPrompt();
		else
			hideLoginPrompt();

		// Coupon lookup is skipped while a login is pending; this module is passed as the listener
		// argument.
		if (!LoginState.loginRequired) {
			SessionManager.requestUserInfo(AppConfig.couponRequest, context, this);
		}

		List items = CartManager.instance.getItems();
		// An empty cart zeroes the total and finishes the hosting activity.
		if (items.size() == 0) {
			totalValue.setText("¥0");
			((Activity) context).finish();
		} else {
			// Only the first cart item's category decides whether the install section is shown; a
			// match sets noInstallNeeded, which makes the three install checks pass.
			String category = ((CartItem) items.get(0)).getCategory();
			if (category != null && category.equals("服务类型商品")) {
				noInstallNeeded = true;
				installLayout.setVisibility(View.GONE);
			} else {
				noInstallNeeded = false;
				installLayout.setVisibility(View.VISIBLE);
			}
		}

		if (shopsAdapter != null) {
			shopsAdapter.notifyDataSetChanged();
		}
		updateContactInfo();

		// A coupon picked on another screen shows up here as the discount value.
		if (com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon != null) {
			discountValue.setText("¥" + com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon.value);
		}

		if (InstallShopSelection.selectedShop != null) {
			installShopText.setText(InstallShopSelection.selectedShop.name);
		}

		refreshTotal();

	}

	/**
	 * Updates the total and the install/postage row together, so the two always agree after any
	 * change.
	 */
	private void refreshTotal() {
		totalValue.setText("¥" + getTotalPrice());
		updateInstallPrice();
	}

	/**
	 * Sets up the toggle that switches the preview between two items and the whole cart; the arrow
	 * image is a square one twentieth of the screen height.
	 */
	private void initShowMore() {
		showMoreLayout = (LinearLayout) findView(rootLayout, ResourceIds.getId("R.id.subsidy_order_show_more"));

		int w = SpotliveTabBarRootActivity
				.getScreenHeight() / 20;
		imageParams = new LinearLayout.LayoutParams(w, w);

		showMoreImage = (SpotliveImageView) showMoreLayout
				.findViewById(ResourceIds.getId("R.id.subsidy_show_more_img"));
		showMoreImage.setLayoutParams(imageParams);
		showMoreImage.setVisibility(View.VISIBLE);
		showMoreImage.setImageResource(ResourceIds.getId("R.drawable.more_down"));
		showMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// invoiceFlag here only tracks whether the preview is expanded; after the item
				// count changes, the list height is set again through AppEngine.fixListViewHeight.
				if (!invoiceFlag) {
					fillPreview(true);
					invoiceFlag = true;
					if (shopsAdapter != null) {
						shopsAdapter.notifyDataSetChanged();
						AppEngine.fixListViewHeight(shopsList);
					}
					showMoreImage.setImageResource(ResourceIds.getId("R.drawable.more_up"));
				} else {
					fillPreview(false);
					invoiceFlag = false;
					if (shopsAdapter != null) {
						shopsAdapter.notifyDataSetChanged();
						AppEngine.fixListViewHeight(shopsList);
					}
					showMoreImage.setImageResource(ResourceIds.getId("R.drawable.more_down"));
				}
			}
		});
	}

	/**
	 * Set by onContactPicked when any coupon matches a cart product.
	 */
	boolean hasCoupon = false;
	/**
	 * True while the item preview shows the whole cart.
	 */
	boolean invoiceFlag = false;

	/** Copies either all cart items or at most the first two into the preview list. */
	private void fillPreview(boolean all) {
		// Re-reads the cart each time, so items added or removed since the last call are
		// reflected.
		previewItems.clear();
		orderItems = CartManager.instance.getItems();
		int len = orderItems.size();
		if (all) {
			len = orderItems.size();
		} else {
			// For example, with 5 items and all false, len becomes 2; with 1 item it stays 1.
			len = (len > 2 ? 2 : len);
		}
		for (int i = 0; i < len; i++) {
			previewItems.add(orderItems.get(i));
		}
	}

	/**
	 * Whether the user chose installation; it controls the shop section, the price row and the
	 * three install checks.
	 */
	private boolean installSelected = false;
	/**
	 * Set in onModuleResume from the first item's category; when true, the install checks pass
	 * without looking at the fields.
	 */
	private boolean noInstallNeeded = false;

	/**
	 * The chosen button gets the red icon and the other the gray one; then the shop section and
	 * the totals are refreshed to match.
	 */
	private void setInstallSelected(boolean selected) {
		installSelected = selected;
		if (installSelected) {
			installButton.setCompoundDrawables(selectedIcon, null, null, null);
			noInstallButton.setCompoundDrawables(unselectedIcon, null, null,
					null);
		} else {
			installButton.setCompoundDrawables(unselectedIcon, null, null, null);
			noInstallButton
					.setCompoundDrawables(selectedIcon, null, null, null);
		}
		updateShopsVisibility();
		refreshTotal();
	}

	/**
	 * Total = goods + postage − coupon value + install price, where the install price counts only
	 * when installation is chosen and a shop is set. For example 100 + 10 − 20 + 30 = 120. No
	 * floor is applied, so a coupon larger than the sum gives a negative total.
	 */
	private double getTotalPrice() {
		double totalPrice = CartManager.instance.getGoodsPrice()
				+ CartManager.instance.getPostage();

		if (com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon != null) {
			totalPrice -= com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon.value;
		}

		if (installSelected) {
			if (InstallShopSelection.selectedShop != null) {
				totalPrice += InstallShopSelection.selectedShop.installPrice;
			}
		}
		return totalPrice;
	}

	/**
	 * Side length of the radio icons, one thirteenth of the screen width; computed when the module
	 * is constructed.
	 */
	int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 13;

	/**
	 * setBounds is needed because setCompoundDrawables draws with the drawable's current bounds
	 * and does not size it.
	 */
	private void loadIcons() {
		selectedIcon = context.getResources().getDrawable(
				ResourceIds.getId("R.drawable.sf_select_red"));
		selectedIcon.setBounds(0, 0, iconSize, iconSize);
		unselectedIcon = context.getResources().getDrawable(
				ResourceIds.getId("R.drawable.sf_select_gray"));
		unselectedIcon.setBounds(0, 0, iconSize, iconSize);
	}

	private void updateShopsVisibility() {
		if (installSelected) {
			shopsLayout.setVisibility(View.VISIBLE);
		} else {
			shopsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * With installation and a shop, the value shows the install price and the postage on two lines
	 * under a combined title; otherwise it shows the postage alone.
	 */
	private void updateInstallPrice() {
		if (installSelected && InstallShopSelection.selectedShop != null) {
			installTitle.setText("安装+邮费");
			installValue.setText("¥" + InstallShopSelection.selectedShop.installPrice + "\n¥" + CartManager.instance.getPostage());
		} else {
			installTitle.setText("邮费");
			installValue.setText("¥" + CartManager.instance.getPostage());
		}
	}

	/**
	 * Says which list the action sheet is choosing from: 0 for pay method, 2 for invoice type.
	 */
	private int pendingMode = 0;
	/**
	 * Base size for this screen's texts; some texts use 1 or 2 less.
	 */
	int textSize = AppConfig.baseTextSize -3;

	/**
	 * Inflates the screen, wires every click handler and fills in the first values; it expects
	 * CartManager to already hold the order's items.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) View
				.inflate(context, ResourceIds.getId("R.layout.subsidy_order"), null);

		contentLayout.addView(rootLayout, layoutParams);

		installLayout = (LinearLayout) findView(rootLayout, ResourceIds.getId("R.id.subsidy_installation_layout"));
		editInfoLayout = (LinearLayout) findView(rootLayout, ResourceIds.getId("R.id.subsidy_order_edit_info"));
		editInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openContactPicker();
			}
		});
		// The contact row can be tapped only when CartManager allows contact editing.
		if (CartManager.isContactEditable()) {
			editInfoLayout.setVisibility(View.VISIBLE);
		} else {
			editInfoLayout.setVisibility(View.GONE);
		}

		shopsLayout = (LinearLayout) findView(rootLayout, ResourceIds.getId("R.id.subsidy_shops"));

		installShopTitle = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_yue_title"));
		installShopText = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_yue_context"));
		installShopTitle.setTextSize(textSize);
		installShopText.setTextSize(textSize - 2);
		installShopTitle.setText("安装门店");
		installShopText.setHint("点击选择安装门店");
		installShopText.setSingleLine();
		installShopText.setEllipsize(TextUtils.TruncateAt.END);
		installShopText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		installButton = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_installation"));
		noInstallButton = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_no_installation"));

		installButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInstallSelected(true);
			}
		});
		noInstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInstallSelected(false);
			}
		});

		installTimeTitle = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_gettime_title"));
		installDateText = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_getdate_context"));
		installTimeTitle.setText("安装时间");
		installTimeTitle.setTextSize(textSize);
		installDateText.setTextSize(textSize - 2);
		installDateText.setHint("设置日期");
		installDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDatePicker();
			}
		});

		installTimeText = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_gettime_context"));
		installTimeText.setTextSize(textSize - 2);
		installTimeText.setHint("设置时间");
		installTimeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTimePicker();
			}
		});

		contactName = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_order_edit_name"));
		contactPhone = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_order_edit_phone"));
		contactAddress = (TextView) findView(rootLayout,ResourceIds.getId("R.id.subsidy_order_edit_address"));
		contactName.setTextSize(textSize);
		contactPhone.setTextSize(textSize);
		contactAddress.setTextSize(textSize - 2);

		invoiceLayout = (LinearLayout) findView(rootLayout, ResourceIds.getId("R.id.subsidy_check_invoiceInfo"));
		invoiceTitle = (TextView) findView(rootLayout,ResourceIds.getId("R.id.subsidy_check_invoiceInfo_title"));
		invoiceEdit = (AyEditText) findView(rootLayout,ResourceIds.getId("R.id.subsidy_check_invoiceInfo_context"));
		invoiceTitle.setTextSize(textSize);
		invoiceTitle.setText("发票抬头:");
		invoiceEdit.setTextSize(textSize);

		commentTitle = (TextView) findView(rootLayout, ResourceIds.getId("R.id.subsidy_comment_title"));
		commentEdit = (AyEditText) findView(rootLayout, ResourceIds.getId("R.id.subsidy_comment_context"));
		commentTitle.setTextSize(textSize);
		commentTitle.setText("订单备注:");
		commentEdit.setTextSize(textSize);
		commentEdit.setHint("限输入128个字符");
		// The hint text and the LengthFilter both set the same 128-character limit.
		commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });

		configList = (ListView) rootLayout
				.findViewById(ResourceIds.getId("R.id.subsidy_order_Configuration_info_list"));
		shopsList = (ListView) rootLayout.findViewById(ResourceIds.getId("R.id.subsidy_order_shops_info_list"));

		orderItems = CartManager.instance.getItems();

		initShowMore();
		// The show-more arrow appears only when the preview can actually grow, that is, with more
		// than two items.
		if (orderItems.size() > 2) {
			showMoreImage.setVisibility(View.VISIBLE);
		} else {
			showMoreImage.setVisibility(View.GONE);
		}
		// Uses the current toggle state, which starts collapsed.
		fillPreview(invoiceFlag);
		shopsAdapter = new ShopItemsAdapter(context);
		shopsList.setAdapter(shopsAdapter);
		AppEngine.fixListViewHeight(shopsList);

		totalTitle = (PayTextView) rootLayout
				.findViewById(ResourceIds.getId("R.id.subsidy_order_total_title"));
		totalValue = (PayTextView) rootLayout
				.findViewById(ResourceIds.getId("R.id.subsidy_order_total_value"));
		totalValue.setTextColor(ThemeColors.priceColor);

		goodsValue = (PayTextView) findView(rootLayout,
				ResourceIds.getId("R.id.subsidy_order_goodsmoney_value"));
		discountValue = (PayTextView) findView(rootLayout,
				ResourceIds.getId("R.id.subsidy_order_youhui_value"));
		installValue = (PayTextView) findView(rootLayout,
				ResourceIds.getId("R.id.subsidy_order_install_value"));
		installTitle = (PayTextView) findView(rootLayout,
				ResourceIds.getId("R.id.subsidy_order_install_title"));
		discountValue.setText("¥0");

		updateInstallPrice();

		postButton = (AyButton) rootLayout
				.findViewById(ResourceIds.getId("R.id.subsidy_order_bottom_post"));
		postButton
				.setStyle(ResourceIds.getId("R.drawable.bg_red_yuanjiao_unselect"),
						ResourceIds.getId("R.drawable.bg_red_yuanjiao_select"),
						ThemeColors.buttonTextColor,
						ThemeColors.buttonTextColor);
		postButton.setButtonTextSize(textSize);
		postButton.setButtonText("立即购买");
		// The checks short-circuit in this order, so only the first failure shows its toast, and
		// applyInvoice(true) saves the typed title only after the install checks pass.
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkInstallShopSelected() && checkInstallTime() && checkInstallLeadTime()
						&& applyInvoice(true)) {
					mergeShopOrders();
				}
			}
		});

		totalValue.setText("¥" + getTotalPrice());
		totalValue.setTextSize(textSize);
		goodsValue.setText("¥" + CartManager.instance.getGoodsPrice());

		payAdapter = new SubsidyOrderModule.PaymentAdapter(context);
		configList.setAdapter(payAdapter);
		AppEngine.fixListViewHeight(configList);
		configList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Position 2, the coupon row, has no case, so tapping it does nothing here.
				switch (position) {
				case 0: {// 支付方式
					showPayTypeDialog();
					break;
				}
				case 1: {// 发票信息
					showInvoiceTypeDialog();
					break;
				}
				}
			}
		});
	}

	/**
	 * Passes when installation is off or not needed; otherwise fails, with a toast, when no shop
	 * name has been put into installShopText.
	 */
	final boolean checkInstallShopSelected() {
		boolean test = true;
		if (!noInstallNeeded && installSelected) {
			String installAddress = installShopText.getText().toString();
			if (installAddress == null || installAddress.equals("")) {
				test = false;
			}
			if (!test) {
				Toast.makeText(context, "请选择安装门店", Toast.LENGTH_SHORT).show();
			}
		}
		return test;
	}

	/**
	 * Fails, with one toast, if either the date or the time text is empty while installation is
	 * chosen.
	 */
	final boolean checkInstallTime(){
		boolean test = true;
		if (!noInstallNeeded && installSelected) {
			String installDate = installDateText.getText().toString();
			String installTime = installTimeText.getText().toString();
			if (installDate == null || installDate.equals("")) {
				test = false;
			}
			if (installTime == null || installTime.equals("")) {
				test = false;
			}
			if (!test) {
				Toast.makeText(context, "请选择安装时间", Toast.LENGTH_SHORT).show();
			}
		}
		return test;
	}
	
	/** Requires the chosen installation time to be at least one hour from now. */
	final boolean checkInstallLeadTime() {
		// test is true when the time is already past or less than 3600000 ms ahead; the method
		// returns its inverse, and returns true when no installation applies.
		boolean test = false;
		boolean installTest = true;
		if (!noInstallNeeded && installSelected) {
			StringBuffer time = new StringBuffer();
			// Date text "yyyy-MM-dd" plus time text "-HH-mm" plus "-00" gives the
			// "yyyy-MM-dd-HH-mm-ss" form parseTimeMillis expects; for example a time text of
			// "-09-05" yields "...-09-05-00".
			time.append(installDateText.getText().toString()).append(installTimeText.getText().toString()).append("-00");
			long now = System.currentTimeMillis();
			long installTime = parseTimeMillis(time.toString());
			test = now > installTime || installTime - now < 3600000;
			if(test){
				Toast.makeText(context, "请选择下单之后至少1小时安装", Toast.LENGTH_SHORT).show();
			}
			installTest = !test ? true : false;
		}
		return installTest;
	}
	
	/**
	 * Returns 0 when the text does not parse, which checkInstallLeadTime then treats as a time in
	 * the past.
	 */
	private long parseTimeMillis(String time) {
		long millis = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		try {
			millis = formatter.parse(time).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return millis;
	}

	/**
	 * Writes the time as "-HH-mm" with a leading dash and zero padding; for example hour 9 and
	 * minute 5 give "-09-05", so it can be appended directly to the date text.
	 */
	TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hour, int min) {
			String res = "-";
			if (hour < 10) {
				res += "0" + hour;
			} else {
				res += hour;
			}
			res += "-";
			if (min < 10) {
				res += "0" + min;
			} else {
				res += min;
			}
			installTimeText.setText(res);
		}
	};

	final void showTimePicker() {
		TimePickerDialog timePickerDialog = createTimePicker();
		timePickerDialog.show();
	}

	/**
	 * Opens at the current hour and minute in 24-hour mode, which matches the HH field that is
	 * parsed later.
	 */
	private TimePickerDialog createTimePicker() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		return new TimePickerDialog(context, timeListener, hour, minute, true);
	}

	/**
	 * DatePicker months are zero-based, so month + 1 is written; for example month 2 and day 7
	 * give "...-03-07".
	 */
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			String date = year + "-";
			if (month + 1 < 10) {
				date += "0" + (month + 1);
			} else {
				date += (month + 1);
			}
			date += "-";

			if (day < 10) {
				date += "0" + day;
			} else {
				date += day;
			}
			installDateText.setText(date);
		}
	};

	/**
	 * Opens on today's date; past dates can still be chosen and are rejected later by
	 * checkInstallLeadTime.
	 */
	private DatePickerDialog createDatePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		return new DatePickerDialog(context, dateListener, year, month, day);
	}

	final void showDatePicker() {
		DatePickerDialog datePickerDialog = createDatePicker();
		datePickerDialog.show();
	}

	/**
	 * With no contact, a placeholder name is shown and the phone and address lines are hidden.
	 */
	private void updateContactInfo() {
		ContactInfo contact = CartManager.instance.getContact();
		if (contact == null) {
			contactName.setText("联系人地址");
			contactPhone.setVisibility(View.GONE);
			contactAddress.setVisibility(View.GONE);
		} else {
			contactPhone.setVisibility(View.VISIBLE);
			contactAddress.setVisibility(View.VISIBLE);
			contactName.setText(contact.name);
			contactPhone.setText(contact.phone);
			contactAddress.setText(contact.address);
		}
	}

	/**
	 * Opens another module by the id string "100000035".
	 */
	final void openContactPicker() {
		openModule( null , null , "100000035" , "" , null);
	}

	/**
	 * pendingMode is set before the dialog opens, so onOtherButtonClicked knows which list the
	 * tapped index belongs to.
	 */
	final void showPayTypeDialog() {
		pendingMode = 0;
		buildOptions(pendingMode);
		showOptionDialog();
	}

	final void showInvoiceTypeDialog() {
		pendingMode = 2;
		buildOptions(pendingMode);
		showOptionDialog();
	}

	/**
	 * The cast means context has to be a FragmentActivity; this module is the listener for both
	 * button and dismiss events.
	 */
	private void showOptionDialog() {
		ActionSheetFragment
				.builder(context, ((FragmentActivity) context).getSupportFragmentManager())
				.setCancelTitle("Cancel").setOtherTitles(optionArray)
				.setCancelableOutside(true).setListener(this).create();
	}

	@Override
	public void onDismiss(ActionSheetFragment fragment, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClicked(ActionSheetFragment fragment, int which) {
		// Maps the tapped index to a value: pay index 0 gives 1 and 1 gives 2, while invoice
		// indexes equal the types 0, 1 and 2 directly.
		switch (pendingMode) {
		case 0: {
			switch (which) {
			case 0:
				payMethod = 1;// 支付宝
				break;
			case 1:
				payMethod = 2;// 银联
				break;
			}
			break;
		}
		case 2: {
			switch (which) {
			case 0:
				invoiceType = 0;
				break;
			case 1:
				invoiceType = 1;
				break;
			case 2:
				invoiceType = 2;
				break;
			}
			// Passes false, so the title is not re-read from the edit field and the empty-title
			// check is skipped; only the type and the stored titles are saved.
			applyInvoice(false);
			break;
		}
		}
		// Only mode 0 does anything in these two calls: the pay method is written to preferences,
		// read back (a stored 0 becomes 1) and copied into CartManager.payType.
		savePayState(pendingMode);
		loadPayState(pendingMode);
		// Rebuilding refreshes the row texts in the same list the adapter holds. The coupon row
		// keeps the state it already shows.
		String couponState = couponItem.state;
		initPaymentItems();
		couponItem.state = couponState;

		if (payAdapter != null)
			payAdapter.notifyDataSetChanged();
		if (pendingMode == 2)
			updateInvoiceView();
	}

	/**
	 * The option order has to match the index mapping in onOtherButtonClicked. For the three
	 * listed app ids the pay list holds only the first option.
	 */
	private void buildOptions(int mode) {
		optionNames = new ArrayList();
		int len = 0;
		switch (mode) {
		case 0: {
			optionNames.add("支付宝快捷支付");
			if(!(AppConfig2.appId.equals("YOUR_APP_ID_1")||
					AppConfig2.appId.equals("YOUR_APP_ID_2")||
					AppConfig2.appId.equals("YOUR_APP_ID_3"))){
				optionNames.add("银联支付");
			}
			break;
		}
		case 2: {
			optionNames.add("不开发票");
			optionNames.add("个人");
			optionNames.add("公司");
			break;
		}
		}
		len = optionNames.size();
		optionArray = (String[]) optionNames.toArray(new String[len]);
	}

	/**
	 * 保存支付方式
	 */
	private void savePayState(int mode) {
		JSONObject obj = new JSONObject();
		switch (mode) {
		case 0: {
			try {
				obj.put("savePayState", payMethod);
				AppConfig2.prefs.edit()
						.putString("savePayState_sharedp_key", obj.toString()).commit();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}

	/**
	 * 读取支付方式
	 */
	private static void loadPayState(int mode) {
		switch (mode) {
		case 0: {
			try {
				String json = AppConfig2.prefs.getString(
						"savePayState_sharedp_key", "");
				JSONObject obj = new JSONObject(json);
				payMethod = obj.getInt("savePayState");
				if (payMethod == 0) {
					payMethod = 1;
				}
				CartManager.payType = payMethod;

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}

	String invoiceHint = "请输入发票抬头";

	/**
	 * Reloads the saved invoice data first, so invoiceType and both titles reflect what was
	 * stored. Type 0 hides the title field; types 1 and 2 fill it with the matching stored title.
	 */
	private void updateInvoiceView() {
		loadInvoicePrefs();

		if (invoiceType == 0) {
			invoiceLayout.setVisibility(View.GONE);
		} else {
			invoiceLayout.setVisibility(View.VISIBLE);
		}
		invoiceTitle.setText("发票抬头:");
		if (invoiceType == 1) {
			invoiceEdit.setText(InvoiceInfo.personalTitle);
		} else if (invoiceType == 2) {
			invoiceEdit.setText(InvoiceInfo.companyTitle);
		}
		invoiceEdit.setHint(invoiceHint);
		invoiceEdit.setEnabled(true);
	}

	/**
	 * When fromEdit is true and an invoice is wanted, the trimmed field text becomes the current
	 * title, and an empty text or one equal to the hint is rejected with a toast and false. Then
	 * the type and the title matching it are saved, and both are copied into CartManager.
	 */
	private boolean applyInvoice(boolean fromEdit) {
		if (invoiceType != 0 && fromEdit) {
			InvoiceInfo.currentTitle = invoiceEdit.getText().toString().trim();
			if (InvoiceInfo.currentTitle.equals("")
					|| InvoiceInfo.currentTitle.equals(invoiceHint)) {
				Toast.makeText(context, invoiceHint, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		switch (invoiceType) {
		case 0:
			saveInvoicePrefs(invoiceType, null, null);
			break;
		case 1:
			if (fromEdit)
				InvoiceInfo.personalTitle = InvoiceInfo.currentTitle;
			saveInvoicePrefs(invoiceType, InvoiceInfo.personalTitle, null);
			break;
		case 2:
			if (fromEdit)
				InvoiceInfo.companyTitle = InvoiceInfo.currentTitle;
			saveInvoicePrefs(invoiceType, null, InvoiceInfo.companyTitle);
			break;
		}
		CartManager.invoiceType = invoiceType;
		CartManager.invoiceTitle = InvoiceInfo.currentTitle;
		return true;
	}

	/**
	 * Reads type, personal title and company title in that order; if a key is missing, the
	 * exception stops reading there, so earlier values have already been assigned.
	 */
	private static void loadInvoicePrefs() {
		String invoiceJson = AppConfig2.prefs.getString("invoiceInfo", "");
		try {
			JSONObject obj = new JSONObject(invoiceJson);
			invoiceType = obj.getInt("invoiceInfo_state_key");
			InvoiceInfo.personalTitle = obj
					.getString("invoiceInfo_taitou_geren_key");
			InvoiceInfo.companyTitle = obj.getString("invoiceInfo_taitou_com_key");
			if (invoiceType == 0)
				invoiceType = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null title argument keeps the title currently held in InvoiceInfo, so saving one kind of
	 * title leaves the other one in the stored JSON.
	 */
	private void saveInvoicePrefs(int state, String taitouGeren,
			String taitouCom) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("invoiceInfo_state_key", state);
			if (taitouGeren != null) {
				obj.put("invoiceInfo_taitou_geren_key", taitouGeren);
			} else {
				obj.put("invoiceInfo_taitou_geren_key", InvoiceInfo.personalTitle);
			}
			if (taitouCom != null) {
				obj.put("invoiceInfo_taitou_com_key", taitouCom);
			} else {
				obj.put("invoiceInfo_taitou_com_key", InvoiceInfo.companyTitle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppConfig2.prefs.edit()
				.putString("invoiceInfo", obj.toString()).commit();
	}

	@Override
	public void onContactPicked(String result) {
		// Collects the distinct coupon prices, the map keys, whose product list has an id equal to
		// any cart item's product id; for example, cart product 42 and coupons {5:[42], 10:[7]}
		// give [5]. Any match marks a coupon as available.
		UserInfo user = UserInfo.parse(result);
		if (user != null) {
			CouponCatalog coupons = user.getCouponCatalog();

			if (coupons != null) {
				Map<Long, List<ProductInfo>> couponsMap = coupons.getProducts();
				if (couponsMap != null) {
					List orderItems = CartManager.instance.getItems();
					List filtedCoupons = new ArrayList();
					for (CartItem item : (List<CartItem>) orderItems) {
						long productId = item.getProductId();

						for (Iterator iterator = couponsMap.keySet()
								.iterator(); iterator.hasNext();) {
							long couponPrice = ((Long) iterator.next())
									.longValue();

							for (Iterator couponIt = ((List) couponsMap
									.get(couponPrice)).iterator(); couponIt
									.hasNext();) {
								ProductInfo p = (ProductInfo) couponIt.next();

								long gap = productId - p.id.longValue();
								if (gap == 0L) {
									if (!filtedCoupons.contains(Long
											.valueOf(couponPrice))) {
										filtedCoupons.add(Long
												.valueOf(couponPrice));
									}
								}
							}
						}
					}
					if (filtedCoupons.size() > 0) {
						couponItem.state = "有可用的优惠券";
						hasCoupon = true;
					} else {
						couponItem.state = "没有可用的优惠券";
						hasCoupon = false;
					}

				} else {
					couponItem.state = "没有可用的优惠券";
					hasCoupon = false;
				}
			} else {
				couponItem.state = "没有可用的优惠券";
				hasCoupon = false;
			}
			// Redraws the rows so the new coupon state replaces the loading text; nothing is
			// redrawn when the result does not parse.
			payAdapter.notifyDataSetChanged();
		}
	}
}
