/*
 * Shows one product's detail page: image slides, prices, subtitle, stock, an event countdown,
 * attribute tags, favorite and share icons, and buy-now and add-to-cart buttons. initModule either
 * starts a RecordLoadTask when the item's spot layout is 22, or calls initView at once; initView
 * needs the static currentProduct and otherwise shows the load-failed state. Attribute handling
 * runs initAttributes, then buildAttrGrid (which fills attrValueMap), then updateSelectedItem,
 * which matches cartItems against attrNameMap and posts the result to uiHandler. The countdown
 * schedules a RefreshTask every second through TimerHelper, and advanceTime posts tick messages to
 * refreshHandler. recycle and onModulePause stop the timer, and recycle also clears the caches,
 * including currentProduct.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ControlNumberButton;
import com.dalrator.sdk.pay.PayTextView;
import com.dalrator.sdk.pay.ShoppingCatButton;
import com.dalrator.sdk.system.TimerHelper;
import com.dalrator.sdk.text.StyledText;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.merchant.Attribute;
import com.dalrator.sdk.tools.merchant.AttributeSet2;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.tools.merchant.GroupPrice;
import com.dalrator.sdk.tools.merchant.MerchantImage;
import com.dalrator.sdk.tools.merchant.ProductRelations;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.listener.ModuleListener;
import com.dalrator.sdk.ui.module.rating.RatingModule;
import com.dalrator.sdk.ui.module.task.RecordLoadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.tagview.TagItem;
import com.dalrator.sdk.ui.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the module lifecycle, it implements ModuleListener, whose refreshFavorite callback
 * redraws the favorite icon without touching the countdown.
 */
public class ShopDetailModule extends SpotliveModule implements ModuleListener {

	ShoppingCatButton shoppingCatButton;
	RelativeLayout mainLayout, descLayout, ratLayout;
	LinearLayout stateLayout, yuanjiaLayout;
	PayTextView titleText, infoText, subtitleText, stockLabel, stockText,
			priceLabel, priceText, originalPriceLabel, originalPriceText,
			saveText, peopleBuyText, ratPeoplesText, timeText, shopNumberText,
			ratText, shopNumberLabel, descText, shareDesText, favoriteDesText;
	View bottomLine;
	AyButton payNowButton, addToCartButton, rateRulesButton;
	ImageView shareButton, favoriteButton;
	LinearLayout bottomLayout, slideLayout;
	RelativeLayout rateLayout;
	PayTextView rateTitleText, taxText, rateText;
	RatingBar ratingBar;
	ScrollView scrollView;
	ControlNumberButton numberButton;
	Handler uiHandler;
	/**
	 * Text sizes are offsets from this base. For example, if AppConfig.textSize is 16 the base is
	 * 13, so the price draws at 15, most labels at 11 and the tax-rules button at 10.
	 */
	private int textSizeBase = AppConfig.textSize - 3;
	String undecidedText = "未定";
	/**
	 * Static, so every instance shares it. This module never assigns a product to it: initView and
	 * the rest read it, and clearCaches resets it to null.
	 */
	public static CarInfo currentProduct;
	/**
	 * Maps each attribute label to the list of distinct values found across cartItems, filled by
	 * buildAttrValueMap.
	 */
	private Map attrValueMap;
	/**
	 * attrNameMap maps each label to its value in the first attribute set and is the match
	 * criterion in findMatchingItem. attrTagViews and selectedAttrs are created only in
	 * buildAttrGrid, so they stay null until then.
	 */
	Map attrNameMap, attrTagViews, selectedAttrs;
	/**
	 * Receives one message per countdown tick from advanceTime; recycle sets it to null so later
	 * ticks are dropped.
	 */
	Handler refreshHandler;
	/**
	 * Ordered attribute labels from the first attribute set. It is an empty array when the product
	 * has no sets and null after clearCaches.
	 */
	private String[] attrNames;
	private TimerTask tickTask;
	private TimerHelper scheduler;
	private CallbackTimer ticker;
	/**
	 * Times are whole seconds since the epoch. nowSeconds is re-read from the clock on init and on
	 * refreshFavoriteState, and in between it moves forward one second per refreshCountdownText
	 * call.
	 */
	private long nowSeconds, startTime, endTime;
	/**
	 * One CartItem per attribute set of the product, in set order.
	 */
	private List cartItems;
	private final int pageMode = 1;
	/**
	 * timerRunning stops a second schedule from starting while one runs; once eventEnded is set,
	 * startTimer refuses to schedule again.
	 */
	private boolean timerRunning = false, eventEnded = false;
	private LinearLayout detailView;
	AyDialog rateRulesDialog;
	private RecordLoadTask loadTask;
	/**
	 * Result of the last findMatchingItem call and possibly null; buyNow and addToCart do nothing
	 * while it is null.
	 */
	CartItem selectedItem;
	private final int sourceMode = 1;
	/**
	 * These hold 60, 3600 and 86400. Each is computed from the field above it, so they must keep
	 * this order.
	 */
	private int secondsPerMinute = 60;
	private int secondsPerHour = secondsPerMinute * 60;
	private int secondsPerDay = secondsPerHour * 24;

	/**
	 * Creates the two handlers and the attrValueMap, cartItems and attrNameMap collections up
	 * front, so clearCaches and initAttributes can use them before any view exists.
	 */
	public ShopDetailModule(Context context) {
		super(context);

		uiHandler = new StockUpdateHandler(this);
		refreshHandler = new RefreshHandler(this);
		attrValueMap = new HashMap();
		cartItems = new ArrayList();
		attrNameMap = new HashMap();

	}

	@Override
	public void recycle() {
		// Hands the widgets to the inherited recycleViews list, then releases the timer, handler
		// and cached data.
		super.recycle();
		recycleViews.add(titleText);
		recycleViews.add(infoText);
		recycleViews.add(subtitleText);
		recycleViews.add(stockLabel);
		recycleViews.add(stockText);
		recycleViews.add(priceLabel);
		recycleViews.add(priceText);
		recycleViews.add(originalPriceLabel);
		recycleViews.add(originalPriceText);
		recycleViews.add(saveText);
		recycleViews.add(peopleBuyText);
		recycleViews.add(timeText);
		recycleViews.add(shopNumberText);
		recycleViews.add(numberButton);
		recycleViews.add(shoppingCatButton);
		recycleViews.add(descLayout);
		recycleViews.add(ratLayout);
		recycleViews.add(stateLayout);
		recycleViews.add(shareButton);
		recycleViews.add(favoriteButton);
		recycleViews.add(payNowButton);
		recycleViews.add(addToCartButton);
		recycleViews.add(bottomLayout);
		recycleViews.add(detailView);

		// The order matters. Stopping the timer ends new ticks, removing callbacks drops ticks
		// already queued, and nulling the handler makes advanceTime skip any tick that still
		// arrives.
		stopTimer();
		if (refreshHandler != null) {
			refreshHandler.removeCallbacksAndMessages(null);
			refreshHandler = null;
		}
		// This also nulls the shared static currentProduct, which any other instance reads as
		// well.
		clearCaches();
		if (ticker != null)
			ticker.cancel();

	}

	/**
	 * 清除不再使用的数据。
	 */
	private void clearCaches() {
		// Null checks are needed because selectedAttrs and attrTagViews only exist after
		// buildAttrGrid has run.
		if (attrValueMap != null)
			attrValueMap.clear();
		if (cartItems != null)
			cartItems.clear();
		attrNames = null;
		if (selectedAttrs != null)
			selectedAttrs.clear();
		if (attrTagViews != null)
			attrTagViews.clear();
		if (attrNameMap != null)
			attrNameMap.clear();

		if (currentProduct != null) {
			currentProduct = null;
		}

	}

	/**
	 * Filled from color resources in initViews; both stay 0 until then.
	 */
	int redColor = 0, titleColor = 0;

	@Override
	public void onModulePause() {
		super.onModulePause();
		// The timer restarts through refreshFavoriteState when the page resumes, unless the event
		// has ended.
		stopTimer();

	}

	/**
	 * 从currentProduct中获取属性信息，保存到attrNames数组中，并构建cartItems。
	 */
	private void initAttributes() {
		// Labels come only from the first attribute set. Entries of type "60" and entries with a
		// null or empty value are skipped. For example, a first set of color=red, size=M and a
		// type-60 entry gives attrNames [color, size] and attrNameMap {color: red, size: M}. If a
		// label repeats, attrNames lists it twice while the map keeps the last value.
		List attrSets = currentProduct.getInventory().getAttributeSets();
		AttributeSet2 attributeSet = null;
		if (attrSets.size() > 0)
			attributeSet = (AttributeSet2) attrSets.get(0);

		if (attributeSet != null) {
			List attributes = attributeSet.getAttributes();

			int size = attributes.size();
			List attributeNames = new ArrayList();
			for (int i = 0; i < size; i++) {
				Attribute item = (Attribute) attributes.get(i);
				if (item.type != null && (!item.type.equals("60"))
						&& item.value != null
						&& !"".equals(item.value)) {
					attributeNames.add(item.label);
					attrNameMap.put(item.label, item.value);
				}
			}

			size = attributeNames.size();
			attrNames = new String[size];
			for (int i = 0; i < size; i++) {
				attrNames[i] = (String) attributeNames.get(i);
			}
			// Every set, including the first, becomes a CartItem, so cartItems holds one item per
			// set in the same order.
			int sizeBefore = attrSets.size();
			for (int i = 0; i < sizeBefore; i++) {
				AttributeSet2 attrSet = (AttributeSet2) attrSets.get(i);
				CartItem cartItem = buildCartItem(currentProduct, attrSet);
				cartItems.add(cartItem);
			}
		} else {
			// With no sets, cartItems stays empty, and findMatchingItem then builds a single item
			// from the product itself.
			attrNames = new String[0];
		}
	}

	/**
	 * 记录某一属性name对应的值value的集合 例如name :color, values:[red, yellow, blue]
	 * 商品的颜色可以在这三种颜色中选择
	 */
	private void buildAttrValueMap() {
		// For each label, this reads that key from every cart item's attributes JSON and keeps the
		// values in order of first appearance. For example, items whose colors are red, blue, red
		// give [red, blue]. An item lacking the key throws JSONException, which is printed, and
		// that item adds nothing.
		int length = attrNames.length;
		for (int i = 0; i < length; i++) {
			String name = attrNames[i];
			String value = "null";
			List values = new ArrayList();
			int size = cartItems.size();
			for (int j = 0; j < size; j++) {
				try {
					String temp = ((CartItem) cartItems.get(j)).getAttributes()
							.getString(name);
					if (!temp.equals(value) && !values.contains(temp)) {
						values.add(temp);
						value = temp;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			attrValueMap.put(name, values);
		}
	}

	/**
	 * 从cartItems集合中返回属性值与attrNameMap全部匹配的产品
	 * 
	 * @return 匹配cartItems集合中的的CartItem
	 */
	private CartItem findMatchingItem() {
		// Copies attrNameMap into a JSON object and returns the first cart item whose attribute
		// string equals it for every key. A key missing from an item throws JSONException, which
		// is printed and leaves same unchanged, so that key does not rule the item out.
		int size = cartItems.size();
		if (size != 0) {
			JSONObject attrSelected = new JSONObject();
			Set keySet = attrNameMap.keySet();
			Iterator iterator = keySet.iterator();
			List keyList = new ArrayList();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				keyList.add(key);
				try {
					attrSelected.put(key, attrNameMap.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			int keyListSize = keyList.size();
			for (int i = 0; i < size; i++) {
				boolean same = true;
				for (int j = 0; j < keyListSize; j++) {

					try {
						if (!(((CartItem) cartItems.get(i)).getAttributes()
								.getString((String) keyList.get(j)))
								.equals(attrSelected.getString((String) keyList
										.get(j)))) {
							same = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				if (same) {
					return (CartItem) cartItems.get(i);
				}
			}
		} else {
			// With no attribute sets, the product is wrapped directly: buildCartItem with null
			// attrs takes the stock from the inventory and sets the value-set id to -1. When sets
			// exist but none matches, null is returned below.
			return buildCartItem(currentProduct, null);
		}
		return null;
	}

	/**
	 * 把选中的商品信息呈现到UI中
	 */
	final void updateSelectedItem() {

		// Only the lookup runs here; showing the item happens where uiHandler handles what 1.
		// loadProductDetail reaches this twice, once inside buildAttrGrid and once directly.
		selectedItem = findMatchingItem();
		Message msg = new Message();
		msg.what = 1;
		uiHandler.sendMessage(msg);

	}

	// =======================================网络请求部分==========================================

	private String buildProductIdParam(Item detailItem) {
		// option8 holds a JSON array of ids, and only the first is sent. For example, "[15,27]"
		// gives "productIds=[15]". An entry that is not a number reads as 0 through optInt.
		// Unparsable JSON is printed and leaves the list empty, so the method returns null, as it
		// does for a null item.
		String productIds = null;
		if (detailItem != null) {
			String option8 = detailItem.getOption8();
			List ids = new ArrayList();
			try {
				JSONArray arr = new JSONArray(option8);
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					ids.add(arr.optInt(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (ids.size() == 0)
				return null;
			int productId = ((Integer) ids.get(0)).intValue();
			productIds = "productIds=["
					+ new StringBuilder(String.valueOf(productId)).append("]")
							.toString();
		}
		return productIds;

	}

	final CarInfo parseOptionProduct(String result) {
		try {
			// Returns the first product parsed from the "options" string. It returns null when the
			// key is missing, the list is empty or null, or the JSON does not parse.
			JSONObject jObj = new JSONObject(result);
			if (jObj.has("options")) {
				List products = CarInfo.parseList(jObj.getString("options"));
				if (products != null && products.size() > 0)
					return (CarInfo) products.get(0);
				else
					return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void loadItemDetail(Item detailItem2) {
		// The item id is passed as a string, and productIds may be null when option8 yields no id.
		// The task reports back through a LoadCallback bound to this module.
		String productIds = buildProductIdParam(detailItem2);
		loadTask = new RecordLoadTask(context, "" + detailItem2.getItemId(), 7,
				productIds, -1);
		loadTask.setCallback(new LoadCallback(this));
		loadTask.execute();
	}

	@Override
	public void initModule(ActionEvent actionEvent) {
		// The item is taken as found; the layout check below uses it without a null test.
		event = actionEvent;
		currentItem = AppEngine.findItem(event.getItemId(), event.getParentId());
		// Layout 22 takes the asynchronous path, and the view is built later from the loaded data.
		// Every other layout builds the view at once from whatever currentProduct already holds.
		if (currentItem.getSpotLayout() - 22 == 0) {
			loadItemDetail(currentItem);
		} else {
			initView();
		}
	}

	// ======================================== UI 部分 =========================================

	boolean attrsReady = false;

	/**
	 * 初始化内容View
	 */
	final void initView() {
		// A new slide module is made before the product check, so the field is replaced even when
		// loading has failed.
		slideView = new SlideViewModule(context);
		slideView.setPadding(0, 0, 0, 0);
		setLoading(true);
		// 请求没完成的时候不执行
		if (currentProduct != null) {
			setLoading(false);
			slideView.setImages(currentProduct.getImages());
			slideView.initSlides(null, context);
			// The order is required: initViews creates descText and timeText, which initCountdown
			// uses, and ticker must exist before initCountdown sends its trigger.
			initViews();
			ticker = new CallbackTimer(new ActionCallback(this));
			initCountdown();
			refreshFavoriteState();
		} else {
			showLoadFailed();
		}
	}

	boolean resumed = false;

	private void initCountdown() {
		// Reads the clock, parses the event window and starts the one-second timer. A product with
		// no detail text gets placeholder text in the description row.
		ticker.sendTrigger();
		nowSeconds = currentTimeSeconds();
		parseEventTimes();
		startTimer();

		String detail = currentProduct.getDetailText();
		if (detail == null || "".equals(detail))
			descText.setText("暂无图文详情");
	}

	final void loadProductDetail() {
		// Needs initViews to have run, for infoText and detailView, and currentProduct to be set.
		// Attributes must be read before buildAttrGrid, which builds its value lists from
		// attrNames and cartItems.
		infoText.setVisibility(View.GONE);
		setTitle(currentProduct.getName());
		initAttributes();
		buildAttrGrid();
		updateSelectedItem();
	}

	@Override
	public void onModuleResume() {
		super.onModuleResume();
		// favoriteButton exists only after initViews. A layout-22 page resumes before its product
		// has loaded, while currentProduct may still hold an earlier page's product.
		if (currentProduct != null && favoriteButton != null)
			refreshFavoriteState();
	}

	@Override
	public void refreshFavorite() {
		// Applies the same icon choice as refreshFavoriteState but leaves the countdown alone.
		// favoriteButton must already exist.
		resumed = false;
		if (isFavorited()) {
			favoriteButton.setImageResource(ResourceIds
					.getId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteButton.setImageResource(ResourceIds
					.getId("R.drawable.favorite_flyer_icon"));
		}

	}

	private void initViews() {
		// Worked sizes: on a 1920-pixel-high screen the bottom bar and info rows are 192 px high
		// and their left icons are bounded to 96 px square; on a 1080-pixel-wide screen the share
		// and favorite icons are 83 px square.
		redColor = context.getResources().getColor(
				ResourceIds.getId("R.color.red_dalrator_color"));
		titleColor = context.getResources().getColor(
				ResourceIds.getId("R.color.screen_title"));
		detailView = (LinearLayout) View.inflate(context,
				ResourceIds.getId("R.layout.shop_details_simple"), null);
		scrollView = (ScrollView) findView(
				detailView, ResourceIds.getId("R.id.shop_details_scrollView"));
		mainLayout = (RelativeLayout) findView(detailView, ResourceIds
				.getId("R.id.shop_details_main"));
		// contentLayout and layoutParams are inherited from the module base.
		contentLayout.addView(detailView, layoutParams);

		bottomLayout = (LinearLayout) findView(
				detailView, ResourceIds
						.getId("R.id.shop_details_simple_bottomlayout"));
		slideLayout = (LinearLayout) findView(
				detailView, ResourceIds.getId("R.id.shop_details_simple_slide"));
		int height = SpotliveTabBarRootActivity.getScreenHeight() / 10;
		int compoundDrawableBounds = height / 2;
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		bottomLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bottomLayout.setLayoutParams(bottomLayoutParams);
		LinearLayout.LayoutParams slideLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		slideLayout.addView(slideView, slideLayoutParams);
		rateRulesButton = (AyButton) findView(detailView, ResourceIds
				.getId("R.id.pay_details_simple_rate_rules"));
		rateRulesButton.setButtonText("税金规则");
		rateRulesButton.setButtonTextSize((textSizeBase - 3));
		rateRulesButton.setButtonTextColor(Color.GRAY);
		rateRulesButton.setStyle(ResourceIds
				.getId("R.drawable.aybtn_tax_unselect"), ResourceIds
				.getId("R.drawable.aybtn_tax_select"), Color.BLACK, Color.GRAY);
		rateRulesDialog = new AyDialog(context);
		rateRulesButton.setOnClickListener(new TaxTipClickListener(this));
		rateLayout = (RelativeLayout) findView(
				detailView, ResourceIds
						.getId("R.id.shop_details_simple_rate_layout"));
		rateTitleText = (PayTextView) findView(rateLayout, ResourceIds
				.getId("R.id.pay_details_simple_rate_title"));
		taxText = (PayTextView) findView(
				rateLayout, ResourceIds.getId("R.id.pay_details_simple_tax"));
		rateText = (PayTextView) findView(rateLayout, ResourceIds
				.getId("R.id.pay_details_simple_rate"));
		rateTitleText.setTextColor(Color.GRAY);
		rateTitleText.setTextSize((textSizeBase - 2));
		taxText.setTextColor(Color.GRAY);
		taxText.setTextSize((textSizeBase - 2));
		rateText.setTextColor(Color.GRAY);
		rateText.setTextSize((textSizeBase - 2));
		// One LayoutParams object is given to descLayout, ratLayout and stateLayout, so a change
		// to it affects all three rows.
		LinearLayout.LayoutParams showDescLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		showDescLayout.leftMargin = (int) AppEngine.scaledSize(12.0F, 0.0F, 0.0F);
		descLayout = (RelativeLayout) detailView
				.findViewById(ResourceIds
						.getId("R.id.pay_details_simple_desc_layout"));
		descText = (PayTextView) findView(detailView, ResourceIds
				.getId("R.id.pay_details_simple_desc"));
		descText.setTextSize((textSizeBase - 2));
		descText.setTextColor(titleColor);
		Drawable drawable = getResources().getDrawable(
				ResourceIds.getId("R.drawable.shop_details_simple_desc"));
		drawable.setBounds(0, 0, compoundDrawableBounds,
				compoundDrawableBounds);
		descText.setCompoundDrawables(drawable, null, null, null);
		ratLayout = (RelativeLayout) detailView
				.findViewById(ResourceIds
						.getId("R.id.pay_details_simple_rat_layout"));
		stateLayout = (LinearLayout) detailView
				.findViewById(ResourceIds
						.getId("R.id.pay_details_simple_state_layout"));
		descLayout.setLayoutParams(showDescLayout);
		ratLayout.setLayoutParams(showDescLayout);
		stateLayout.setLayoutParams(showDescLayout);
		// Each click handler is a separate listener class built with this module.
		descLayout.setOnClickListener(new BuyClickListener(this));
		ratLayout.setOnClickListener(new LoginClickListener(this));
		shareDesText = (PayTextView) findView(detailView, ResourceIds
				.getId("R.id.shop_detail_simple_share_des"));
		shareDesText.setTextSize((textSizeBase - 2));
		favoriteDesText = (PayTextView) findView(detailView, ResourceIds
				.getId("R.id.shop_detail_simple_favorite_des"));
		favoriteDesText.setTextSize((textSizeBase - 2));
		int imageViewLength = SpotliveTabBarRootActivity.getScreenWidth() / 13;
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				imageViewLength, imageViewLength);
		shareButton = (ImageView) detailView.findViewById(ResourceIds
				.getId("R.id.shop_detail_simple_share"));
		shareButton.setLayoutParams(iconParams);
		shareButton.setImageResource(ResourceIds
				.getId("R.drawable.shop_simple_share"));
		shareButton.setOnClickListener(new BlankClickListener(this));
		favoriteButton = (ImageView) detailView.findViewById(ResourceIds
				.getId("R.id.shop_detail_simple_favorite"));
		favoriteButton.setLayoutParams(iconParams);
		favoriteButton.setImageResource(ResourceIds
				.getId("R.drawable.favorite_flyer_icon"));
		favoriteButton.setOnClickListener(new IdleClickListener(this));
		int yellow = ThemeColors.priceColor;
		priceText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_price_current"));
		priceText.setTextSize((textSizeBase + 2));
		priceText.setTextColor(yellow);
		priceLabel = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_price_current_title"));
		priceLabel.setTextColor(Color.GRAY);
		priceLabel.setTextSize((textSizeBase - 2));
		yuanjiaLayout = (LinearLayout) findView(detailView, ResourceIds
				.getId("R.id.pay_details_simple_price_yuanjia_layout"));
		originalPriceLabel = (PayTextView) detailView
				.findViewById(ResourceIds
						.getId("R.id.pay_details_simple_price_yuanjia_title"));
		originalPriceLabel.setTextColor(Color.GRAY);
		originalPriceLabel.setTextSize((textSizeBase - 2));
		// When the app id equals this configured value, the original-price label shows different
		// text.
		if (AppConfig2.appId
				.equals("APP_ID_PLACEHOLDER")) {
			originalPriceLabel.setText("参考价");
		}
		originalPriceText = (PayTextView) detailView
				.findViewById(ResourceIds
						.getId("R.id.pay_details_simple_price_yuanjia"));
		originalPriceText.setTextSize((textSizeBase - 2));
		originalPriceText.setTextColor(Color.GRAY);
		// setFlags replaces the paint's flags with just anti-aliasing and strike-through, so the
		// original price is drawn crossed out.
		originalPriceText.getPaint().setFlags(
				Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		saveText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_price_sheng"));
		saveText.setTextColor(titleColor);
		saveText.setTextSize((textSizeBase - 2));
		titleText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_title_context"));
		titleText.setTextSize((textSizeBase));
		titleText.setTextColor(titleColor);
		titleText.setText(currentProduct.getName());
		infoText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_info_context"));
		infoText.setTextColor(Color.rgb(255, 19, 0));
		stockLabel = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_kucun"));
		stockText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_kucun_context"));
		stockLabel.setTextSize((textSizeBase - 2));
		stockLabel.setTextColor(titleColor);
		stockText.setTextSize((textSizeBase - 2));
		stockText.setTextColor(titleColor);
		subtitleText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_subtitle"));
		subtitleText.setTextColor(titleColor);
		subtitleText.setTextSize((textSizeBase - 2));
		bottomLine = findView(detailView,
				ResourceIds.getId("R.id.pay_details_simple_subtitle_bottomline"));
		String content = currentProduct.getSubtitle();
		// The subtitle and its divider are hidden together when the text is null, empty or the
		// literal string "null".
		if (content == null || content.equals("") || content.equals("null")) {
			subtitleText.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
		} else {
			subtitleText.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);
			subtitleText.setText(content);
		}
		timeText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_time"));
		timeText.setTextSize((textSizeBase - 2));
		timeText.setTextColor(getResources().getColor(
				ResourceIds.getId("R.color.screen_title")));
		timeText.setSingleLine();
		Drawable timeDrawable = getResources().getDrawable(
				ResourceIds.getId("R.drawable.shop_simple_time"));
		timeDrawable.setBounds(0, 0, compoundDrawableBounds,
				compoundDrawableBounds);
		timeText.setCompoundDrawables(timeDrawable, null, null, null);
		peopleBuyText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_num_of_people_buy"));
		peopleBuyText.setTextSize((textSizeBase - 2));
		peopleBuyText.setTextColor(getResources().getColor(
				ResourceIds.getId("R.color.screen_title")));
		peopleBuyText.setSingleLine();
		// The buyer count and rating count start hidden.
		peopleBuyText.setVisibility(View.GONE);
		shopNumberText = (PayTextView) detailView.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_shop_number"));
		shopNumberLabel = (PayTextView) findView(detailView, ResourceIds
				.getId("R.id.pay_details_simple_shop_number"));
		shopNumberLabel.setTextSize((textSizeBase - 2));
		shopNumberLabel.setTextColor(titleColor);
		ratPeoplesText = (PayTextView) findView(detailView,
				ResourceIds.getId("R.id.pay_details_simple_rat_peoples"));
		ratPeoplesText.setVisibility(View.GONE);
		ratingBar = (RatingBar) findView(detailView, ResourceIds
				.getId("R.id.pay_details_simple_rating"));
		ratText = (PayTextView) findView(detailView, ResourceIds
				.getId("R.id.pay_details_simple_rat"));
		ratText.setTextSize((textSizeBase - 2));
		ratText.setTextColor(titleColor);
		stockText.setTextColor(titleColor);
		numberButton = (ControlNumberButton) detailView
				.findViewById(ResourceIds
						.getId("R.id.pay_details_simple_control_num"));
		// The cart badge count is refreshed after each add and whenever refreshFavoriteState runs.
		shoppingCatButton = (ShoppingCatButton) bottomLayout.findViewById(ResourceIds.getId("R.id.pay_details_simple_bottom_cat"));
		shoppingCatButton.setIcon(ResourceIds.getId("R.drawable.shopping_cat_icon"));
		shoppingCatButton.setOnClickListener(new ActionClickListener(this));
		payNowButton = (AyButton) bottomLayout.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_bottom_paysoon"));
		payNowButton.setButtonText("立即购买");
		payNowButton.setStyle(ResourceIds
				.getId("R.drawable.bg_shop_details_join_unselect"), ResourceIds
				.getId("R.drawable.bg_shop_details_join_select"), Color.BLACK,
				ThemeColors.selectedTextColor);
		addToCartButton = (AyButton) bottomLayout.findViewById(ResourceIds
				.getId("R.id.pay_details_simple_bottom_add"));
		addToCartButton.setButtonText("加入购物车");
		addToCartButton.setStyle(ResourceIds
				.getId("R.drawable.bg_aybutton_yellow"), ResourceIds
				.getId("R.drawable.bg_aybutton_yellow"), Color.BLACK,
				ThemeColors.selectedTextColor);
		payNowButton.setOnClickListener(new CheckedClickListener(this));
		addToCartButton.setOnClickListener(new ItemClickListener(this));
	}

	final void openRateRulesPage() {
		// The review page reads its target from RatingModule statics, so the booth left over from
		// earlier is cleared and the current product is set before the module opens.
		RatingModule.selectedBooth = null;
		RatingModule.selectedProduct = currentProduct;
		openModule(null, null, CoreData.ITEM_TYPE_49_REVIEW_INFO, "", null);
	}

	/**
	 * 动态创建各属性对应的TagListView，并把它们放入属性布局中
	 */
	private void buildAttrGrid() {
		// Creates new tag and selection maps, replacing any earlier ones, and needs attrNames and
		// cartItems from initAttributes. Each label gets an inflated row. Its caption is the label
		// mapped in CartManager.attributeLabels, or the raw label when unmapped, followed by " :
		// ", and selectedAttrs starts at -1 for it.
		attrsReady = true;
		selectedAttrs = new HashMap();
		attrTagViews = new HashMap();
		buildAttrValueMap();
		LinearLayout rootLayout = (LinearLayout) detailView
				.findViewById(ResourceIds
						.getId("R.id.pay_details_simple_attr_layout"));
		int length = attrNames.length;
		Logger.log("initGridView", "size = " + length);
		for (int i = 0; i < length; i++) {
			Logger.log("initGridView", attrNames[i]);
			RelativeLayout layout = (RelativeLayout) View.inflate(context,
					ResourceIds.getId("R.layout.shop_detail_attrs_tagview"), null);

			rootLayout.addView(layout, layoutParams);
			TagListView listView = (TagListView) layout
					.findViewById(ResourceIds
							.getId("R.id.pay_details_simple_taglistview"));
			TextView attributeText = (TextView) layout
					.findViewById(ResourceIds
							.getId("R.id.pay_details_simple_shop_attr"));
			attributeText.setTextSize(textSizeBase - 1);
			attributeText.setBackgroundResource(ResourceIds
					.getId("R.drawable.bg_shop_details_goumai_unselect_no_bian"));
			attributeText
					.setText(CartManager.attributeLabels.get(attrNames[i]) == null ? new StringBuilder(
							String.valueOf(attrNames[i])).append(" : ")
							.toString() : new StringBuilder(String
							.valueOf((String) CartManager.attributeLabels
									.get(attrNames[i]))).append(" : ")
							.toString());
			attrTagViews.put(attrNames[i], listView);
			selectedAttrs.put(attrNames[i], -1);
			List attrvalues = ((List) attrValueMap.get(attrNames[i]));
			// A label with no collected values still gets its caption row but no tags and no click
			// listener.
			if (attrvalues.size() != 0) {
				String attrName = attrNames[i];
				List tagItems = toTagItems(attrvalues);
				if (listView != null) {
					listView.setTags(tagItems, true);
					listView.setOnTagClickListener(new TagClickListener(this,
							attrName, tagItems, listView));
				}
			}
		}

		updateSelectedItem();
	}

	/**
	 * 将选中的商品属性值的信息构造成列表中的Item对象返回
	 * 
	 * @param attrvalues
	 *            选中的（或需要选择的）商品属性值
	 * @return TagItem的List列表
	 */
	private List toTagItems(List attrvalues) {
		// Tag ids are positions 0 to n-1, so an id indexes straight back into attrvalues; every
		// tag starts checked.
		int size = attrvalues.size();
		List tagItems = new ArrayList();
		for (int j = 0; j < size; j++) {
			TagItem tagItem = new TagItem();
			tagItem.setId(j);
			tagItem.setChecked(true);
			tagItem.setTitle((String) attrvalues.get(j));
			tagItems.add(tagItem);
		}
		return tagItems;
	}

	/**
	 * 立即购买所选商品
	 */
	final void buyNow() {
		// The quantity is written into selectedItem itself, which may be the same object held in
		// cartItems. That item then goes to CartManager as the buy-now item before the checkout
		// module opens.
		int number;
		if (selectedItem != null) {
			number = numberButton.getNumber();
			// 若选择的商品数量为0时，提醒用户选择数量
			if (number == 0) {
				Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
			} else {
				// 设置所选商品的数量
				selectedItem.setQuantity(number);
				CartManager.instance.setBuyNowItem(selectedItem);
				openModule(null, null, "100000034", "", null);
			}
		}

	}

	/**
	 * 把所选商品加入购物车
	 */
	final void addToCart() {
		int number;
		if (selectedItem != null) {
			// Same guard as buyNow. The cart receives the record from toCartRecord, and the badge
			// count is redrawn at once.
			number = numberButton.getNumber();
			// 若选择的商品数量为0时，提醒用户选择数量
			if (number == 0) {
				Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
			} else {
				// 设置所选商品的数量
				selectedItem.setQuantity(number);
				Logger.log("saveToShoppintCat", selectedItem.toString());
				CartManager.instance.addItem(selectedItem.toCartRecord());
				shoppingCatButton.refreshCount();
			}

		}

	}

	/**
	 * 检查商品是否已经在收藏夹中收藏
	 * 
	 * @return 收藏返回true，否则返回false
	 */
	private boolean isFavorited() {
		// Favorites are keyed by the event's item id, not by the product id.
		return FavoriteManager.findFavorite(event.getItemId()) != null;
	}

	/**
	 * Mirrors which icon was last drawn by refreshFavorite or refreshFavoriteState.
	 */
	boolean favorited = false;

	/**
	 * 重新开启倒计时，并重新设置购物车及收藏按钮的样式
	 */
	private void refreshFavoriteState() {
		// Re-reading the clock corrects drift built up while the page was paused. startTimer does
		// nothing if the timer is already running or the event has ended.
		nowSeconds = currentTimeSeconds();
		startTimer();
		if (shoppingCatButton != null) {
			shoppingCatButton.refreshCount();
		}
		if (isFavorited()) {
			favoriteButton.setImageResource(ResourceIds
					.getId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteButton.setImageResource(ResourceIds
					.getId("R.drawable.favorite_flyer_icon"));
		}
	}

	/**
	 * 商品有效时长的格式转换
	 * 
	 * @param seconds
	 *            产品时长（单位：秒）
	 * @return 商品有效时长的格式化时间字符串
	 */
	private String formatCountdown(long seconds) {
		// Each part below 10 is zero-padded, so a zero part prints as "00".
		// For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, which prints as
		// "1天01时01分01秒"; 3600 seconds prints as "0天01时00分00秒".
		String dayStr = new StringBuilder(String.valueOf((int) (seconds / secondsPerDay))).toString();
		String hourStr = null;
		String minuteStr = null;
		String secondStr = null;
		int value = (int) (seconds % secondsPerDay / secondsPerHour);
		if (value < 10 && value >= 0) {
			hourStr = "0" + value;
		} else {
			hourStr = new StringBuilder(String.valueOf(value)).toString();
		}
		value = (int) (seconds % secondsPerHour / secondsPerMinute);
		if (value < 10 && value >= 0) {
			minuteStr = "0" + value;
		} else {
			minuteStr = new StringBuilder(String.valueOf(value)).toString();
		}
		value = (int) (seconds % secondsPerMinute);
		if (value < 10 && value >= 0) {
			secondStr = "0" + value;
		} else {
			secondStr = new StringBuilder(String.valueOf(value)).toString();
		}
		// From buildCountdownLabel the argument is never negative. For a negative value such as
		// -5, the day, hour and minute parts are 0 and the second part is -5, which fails this
		// check, so the expired text is returned.
		String result;
		if (Integer.parseInt(dayStr) >= 0 && Integer.parseInt(hourStr) >= 0
				&& Integer.parseInt(minuteStr) >= 0
				&& Integer.parseInt(secondStr) >= 0) {
			result = dayStr
					+ "天"
					+ hourStr
					+ "时"
					+ (Integer.parseInt(minuteStr) > 0 ? minuteStr
							: minuteStr) + "分" + secondStr + "秒";
		} else {
			result = "已过期";
		}
		return result;
	}

	/**
	 * 当前时间加一秒，刷新活动结束的倒计时显示
	 */
	final void refreshCountdownText() {
		// The clock is not read on each tick: time moves one second per call and relies on the
		// one-second schedule. refreshFavoriteState resets it from the clock.
		nowSeconds += 1L;
		StyledText styledTimev = buildCountdownLabel();
		timeText.setText(styledTimev.getText());
	}

	/**
	 * 设置活动开始<->活动结束的倒计时样式，若活动已结束则终止倒计时
	 * 
	 * @return 带颜色格式的StyledText
	 */
	private StyledText buildCountdownLabel() {
		// There are three cases. Before the start the label counts down to the start, during the
		// event it counts down to the end, and both turn red in the last 5 seconds. For example,
		// with start 1000, end 2000 and now 1995, 5 seconds remain, so the remaining-time string
		// "0天00时00分05秒" is shown in red. If both times are 0 after a parse failure, any current
		// time is past the end, so the event shows as ended at once.
		StyledText styledTime = new StyledText();
		styledTime.setColor(Color.BLACK);
		String countdownText;
		if (nowSeconds > startTime) {
			if (nowSeconds <= endTime) {
				countdownText = getResources().getString(
						ResourceIds.getId("R.string.event_shengxia"))
						+ formatCountdown(endTime - nowSeconds);
				if (endTime - nowSeconds <= 5) {
					styledTime.setColor(Color.RED);
				}
			} else {
				// Setting eventEnded here stops a later resume from starting the timer again.
				eventEnded = true;
				stopTimer();
				countdownText = "活动已结束";
				styledTime.setColor(Color.GRAY);
			}
		} else {
			if (startTime - nowSeconds <= 5) {
				styledTime.setColor(Color.RED);
			}
			countdownText = "离开始:" + formatCountdown(startTime - nowSeconds);
		}
		styledTime.setText(countdownText);
		return styledTime;
	}

	/**
	 * 停止倒计时
	 */
	private void stopTimer() {
		// Acts only after a scheduler has been created, and clears timerRunning so startTimer can
		// schedule afresh.
		if (scheduler != null) {
			TimerHelper.cancel(scheduler, tickTask);
			timerRunning = false;
		}
	}

	/**
	 * 创建并开启倒计时
	 */
	private void startTimer() {
		if ((eventEnded) || (timerRunning)) {
			return;
		}
		// Each start builds a fresh helper and task; the first tick fires with no delay, then one
		// follows every 1000 ms.
		scheduler = new TimerHelper();
		tickTask = new RefreshTask(this);
		scheduler.schedule(tickTask, 0, 1000);
		timerRunning = true;
	}

	/**
	 * 发送通知给refreshHandler
	 */
	final void advanceTime() {
		Message msg = new Message();
		msg.what = 1;
		// Reading the field once means the null check and the send use the same reference, even if
		// recycle clears the field in between.
		Handler handler = refreshHandler;
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * 读取产品活动开始以及结束的时间（秒为单位），并存入startTime和endTime中
	 */
	private void parseEventTimes() {
		// Any failure, such as missing price info, a missing event price, or a null or non-numeric
		// string, sets that bound to 0. The log shows the raw string, or "0" when the read itself
		// failed.
		String endStr = "0";
		try {
			endStr = currentProduct.getPriceInfo().getEventPrice().endTime;
			endTime = Long.parseLong(endStr);
		} catch (Exception e) {
			endTime = 0L;
		}
		String startStr = "0";
		try {
			startStr = currentProduct.getPriceInfo().getEventPrice().startTime;
			startTime = Long.parseLong(startStr);
		} catch (Exception e) {
			startTime = 0L;
		}
		Logger.log("ShopDetailTime", "start = " + startStr);
		Logger.log("ShopDetailTime", "end = " + endStr);
	}

	/**
	 * 获取当前系统时间的毫秒数并转换为秒数，数字类型为long
	 * 
	 * @return 当前系统时间的秒数
	 */
	private long currentTimeSeconds() {
		long timeResult = 0;
		Logger.log("活动时间", "timeResult:" + timeResult);
		// This also overwrites nowSeconds as a side effect. For example, 12345678 ms becomes 12345
		// seconds, with the remainder truncated.
		nowSeconds = System.currentTimeMillis() / 1000;
		return nowSeconds;
	}

	/**
	 * Static, so it can build an item from any product. When attrs is given, the item carries that
	 * set's id, attributes and quantity; otherwise it uses the inventory stock and value-set id
	 * -1. The product price fills both the price and the original price.
	 */
	public static CartItem buildCartItem(CarInfo carInfo, AttributeSet2 attrs) {
		CartItem cartItem = new CartItem();
		cartItem.itemType = 2;
		cartItem.setMerchantId(carInfo.getMerchantId());
		cartItem.setPrice(carInfo.getPrice());
		cartItem.setName(carInfo.getName());
		cartItem.setOriginalPrice(carInfo.getPrice());
		List images = carInfo.getImages();
		// With no images, the image id and timestamp fall back to "0".
		if (images.size() > 0) {
			cartItem.setImageId(((MerchantImage) images.get(0)).imageId);
			cartItem.setImageTimestamp(((MerchantImage) images.get(0)).timestamp);
		} else {
			cartItem.setImageId("0");
			cartItem.setImageTimestamp("0");
		}
		cartItem.setAvailable("true");
		cartItem.setCategoryId(new StringBuilder(String.valueOf(carInfo.getCategoryId())).toString());
		cartItem.setId(Long.valueOf(Long.parseLong(new StringBuilder(String
				.valueOf(carInfo.getId())).toString())));
		cartItem.setProductId(carInfo.getId());
		cartItem.setStatus(0);
		String subTotal;
		// The event price becomes the subtotal. If any part of the event price is missing, the
		// subtotal, start and end become "0".
		try {
			subTotal = new StringBuilder(String.valueOf(carInfo.getPriceInfo().getEventPrice().price))
					.toString();
			cartItem.setDiscount("0");
			cartItem.setStartTime(carInfo.getPriceInfo().getEventPrice().startTime);
			cartItem.setEndTime(carInfo.getPriceInfo().getEventPrice().endTime);
		} catch (Exception e) {
			subTotal = "0";
			cartItem.setDiscount("0");
			cartItem.setStartTime("0");
			cartItem.setEndTime("0");
		}

		int qauntity = 0;
		try {
			// An exception anywhere in this block is swallowed. Fields set before it stay set, and
			// the quantity keeps its last value, 0 if nothing was assigned.
			if (attrs != null) {
				cartItem.setValueSetId(attrs.getValueSetId());
				List attributes = attrs.getAttributes();
				int size = attributes.size();
				JSONObject attributesJO = new JSONObject();
				for (int i = 0; i < size; i++) {
					Attribute attribute = (Attribute) attributes.get(i);
					// A type-60 entry overrides the subtotal instead of becoming an attribute. For
					// example, color=red plus a type-60 value "88" gives attributes
					// {"color":"red"} and subtotal "88".
					if ("60".equals(attribute.type)) {
						subTotal = attribute.value;
					} else {
						attributesJO.put(attribute.label, attribute.value);
					}
				}
				cartItem.setAttributes(attributesJO);
				qauntity = attrs.getQuantity();
			} else {
				qauntity = carInfo.getInventory().getStock().quantity;
				cartItem.setValueSetId(-1);
			}
		} catch (Exception e) {

		}

		cartItem.setSubTotal(subTotal);
		cartItem.setStock(qauntity);
		cartItem.setSourceId(carInfo.getId());
		ProductRelations relations = carInfo.getRelations();
		if (relations != null) {
			cartItem.setRelationId(relations.relationId);
		}
		List groupPrice = carInfo.getPriceInfo() != null ? carInfo
				.getPriceInfo().getGroupPrices() : null;
		// Only the first group-price tier is copied into the item.
		if (groupPrice != null && groupPrice.size() > 0) {
			GroupPrice gp = (GroupPrice) groupPrice.get(0);
			cartItem.setGroupPriceId(gp.groupPriceId);
			cartItem.setMinimumQuantity(gp.minimumQuantity);
			cartItem.setGroupPrice(gp.groupPrice);
		}
		String shopId = "";
		// Without price info the shop id stays empty; the tax rate is copied only when an event
		// price exists.
		if (carInfo.getPriceInfo() != null) {
			shopId = new java.lang.StringBuilder(String.valueOf(carInfo.getPriceInfo().shopId))
					.toString();
			if (carInfo.getPriceInfo().getEventPrice() != null) {
				cartItem.setTaxRate(carInfo.getPriceInfo().getEventPrice().taxRate);
			}
		} else {
			shopId = "";
		}
		cartItem.setShopId(shopId);
		return cartItem;
	}

}
