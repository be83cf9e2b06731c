/*
 * Shows one order's details next to the bids drivers have made on it, and lets the buyer call an
 * address's phone or accept a bid. initModule starts the bid request, fills carList from the order
 * and then builds the views, wiring both lists to adapters and click listeners. Bids arrive
 * through BidListCallback, which swaps in a new bids list and refreshes sijiAdapter. Accepting
 * runs through confirmBid, AcceptDialogListener, submitBid and AcceptCallback in that order. The
 * listener classes reach into this module's package-private fields, so those fields are state
 * shared across the package.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.audit.data.BidInfo;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.audit.task.ApiRequestTask;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.AddressListAdapter;
import com.dalrator.sdk.ui.module.suyun.SuyunOrderModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.List;

public class BuyerBidsModule extends SpotliveModule {

	AddressListAdapter carAdapter;
	/**
	 * BidListCallback calls notifyDataSetChanged on this, so it must exist by the time a bid reply
	 * is handled.
	 */
	SijiAdapter sijiAdapter;

	/**
	 * Must be set before initModule runs. loadBids, loadCarList and initViews all read it, and a null
	 * here throws.
	 */
	public static CarInfo order;

	/**
	 * Holds Address items; CallItemClickListener indexes it by the tapped position.
	 */
	List carList = new ArrayList();
	/**
	 * Holds BidInfo items; BidListCallback replaces the whole list rather than adding to it.
	 */
	List bids = new ArrayList();

	AyListView addressList;

	AyListView sijiList;
	TextView_Login carTypeTitle;
	TextView_Login carType;
	TextView_Login useTimeTitle;
	TextView_Login useTime;

	TextView_Login createTimeTitle;
	TextView_Login createTime;

	TextView_Login weightTitle;
	TextView_Login weight;

	TextView_Login volumeTitle;
	TextView_Login volume;

	TextView_Login goodsNameTitle;
	TextView_Login goodsName;
	TextView_Login messageTitle;
	TextView_Login message;

	ImageView distanceIcon;
	TextView_Login distanceTitle;
	TextView_Login distance;

	LinearLayout contentView;

	int iconSize = SuyunOrderModule.iconSize;
	/**
	 * The distance icon is a square of iconSize with a fifth of it as margin on each side; an
	 * iconSize of 50 gives a margin of 10.
	 */
	int margin = SuyunOrderModule.iconSize / 5;
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			iconSize, iconSize);
	{
		// This instance initializer runs after the field initializers above, so layoutParams and
		// margin are already set.
		layoutParams.setMargins(margin, margin, margin, margin);
	}

	public BuyerBidsModule(Context context) {
		super(context);
	}

	@Override
	public void initModule(ActionEvent event) {
		// loadCarList must fill carList before initViews hands it to carAdapter. loadBids only
		// starts a request whose callback refreshes sijiAdapter, which initViews creates.
		loadBids();
		loadCarList();
		initViews();
	}

	/**
	 * Inflates the layout, attaches it to contentLayout, then fills each label from order.
	 */
	private void initViews() {
		contentView = (LinearLayout) View.inflate(context, ResourceIds
				.getId("R.layout.wuliushijie_buyerbids"), null);

		addressList = (AyListView) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_addresslist"));
		sijiList = (AyListView) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_siji_list"));
		
		addressList.setOnItemClickListener(new CallItemClickListener(this));
		
		// contentLayout and super.layoutParams come from SpotliveModule; the layoutParams field of
		// this class is the separate, icon-sized one.
		contentLayout.addView(contentView, super.layoutParams);

		carTypeTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_car_type_title"));
		carType = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_car_type"));

		useTimeTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_usercar_time_title"));
		useTime = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_usercar_time"));

		createTimeTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_creat_time_title"));
		createTime = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_creat_time"));
		createTimeTitle.setText("提交时间: ");
		createTime.setText(TimeFormatter.formatTime(order
				.getCreateTime()));

		weightTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_weight_title"));
		weight = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_weight"));

		volumeTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_tiji_title"));
		volume = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_tiji"));

		goodsNameTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_goods_name_title"));
		goodsName = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_goods_name"));

		messageTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_message_title"));
		message = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_message"));

		distanceIcon = (ImageView) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_distance_title_icon"));
		distanceTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_distance_title"));
		distance = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.buyerbids_distance"));
		distanceIcon.setLayoutParams(layoutParams);
		distanceIcon.setImageResource(ResourceIds
				.getId("R.drawable.wuliushijie_distance"));
		distanceTitle.setText("预计");
		// Mileage, car type, use time, message and volume all come from the order's OTHERINFO
		// block through OrderUtils.getInfoValue.
		distance.setText(OrderUtils.getInfoValue(order, "OTHERINFO",
				"MILEAGE"));

		carType.setText(OrderUtils.getInfoValue(order, "OTHERINFO",
				"CARTYPE"));
		useTime.setText(OrderUtils.getInfoValue(order, "OTHERINFO",
				"USETIME"));
		goodsName.setText(order.getName());
		// join both weight parts and convert to tonnes
		double number = 0;
		try {
			// Example: a weight of 12 and a fraction of 5 give the string "125", which parses to
			// 125 and is shown as 0.125吨.
			number = Double.parseDouble("" + (order.getWeight()) + (order.getWeightFraction()))
					/ 1000;
		} catch (Exception e) {
		}
		// Any parse failure leaves number at 0, so the label reads "0.0吨" and no exception
		// escapes.
		weight.setText(number + "吨");
		message.setText(OrderUtils.getInfoValue(order, "OTHERINFO",
				"MESSAGE"));
		volume.setText(OrderUtils.getInfoValue(order, "OTHERINFO",
				"VOLUME")
				+ "方");

		carAdapter = new AddressListAdapter(context);
		carAdapter.setAddresses(carList);
		addressList.setAdapter(carAdapter);

		sijiAdapter = new SijiAdapter();
		sijiList.setAdapter(sijiAdapter);
		// SijiItemClickListener subtracts header rows before indexing bids.
		sijiList.setOnItemClickListener(new SijiItemClickListener(this));
	}

	/**
	 * Only shows a confirm dialog; nothing is sent until the buyer confirms, when
	 * AcceptDialogListener calls submitBid.
	 */
	void confirmBid(final BidInfo bid) {
		AyDialog ayDialog = new AyDialog(context);
		ayDialog.show("温馨提示", "确定选择这个司机吗?");
		ayDialog.setListener(new AcceptDialogListener(this, bid));
	}

	/**
	 * Builds one row per bid from the outer bids field, reusing row views through SijiViewHolder
	 * tags.
	 */
	class SijiAdapter extends BaseAdapter {

		LinearLayout.LayoutParams itemLayoutParams;

		public SijiAdapter() {
			// Each avatar is a square one fifth of the screen width; a 1080-pixel-wide screen
			// gives 216.
			int height = SpotliveTabBarRootActivity
					.getScreenWidth() / 5;
			itemLayoutParams = new LinearLayout.LayoutParams(height, height);
		}

		@Override
		public int getCount() {
			return bids.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, and getItemId always returns 0; getView looks up row
			// data in bids directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			SijiViewHolder holder;
			// A null view means there is no recycled row, so it inflates one, finds its children
			// and stores the holder as the tag. Otherwise it reuses the tagged holder.
			if (view == null) {
				holder = new SijiViewHolder();

				view = View.inflate(
						context,
						ResourceIds
								.getId("R.layout.wuliushijie_buyer_bids_siji_item"),
						null);
				holder.icon = (SpotliveImageView) view
						.findViewById(ResourceIds
								.getId("R.id.buyer_bids_siji_item_icon"));
				holder.icon.setLayoutParams(itemLayoutParams);

				holder.name = (TextView_Login) view
						.findViewById(ResourceIds
								.getId("R.id.buyer_bids_siji_item_name"));
				holder.priceTitle = (TextView_Login) view
						.findViewById(ResourceIds
								.getId("R.id.buyer_bids_siji_item_price_title"));
				holder.price = (TextView_Login) view
						.findViewById(ResourceIds
								.getId("R.id.buyer_bids_siji_item_price"));
				// The price colour is set only when a row is created, and recycled rows keep it.
				holder.price.setTextColor(ThemeColors.primaryColor);
				view.setTag(holder);
			} else {
				holder = (SijiViewHolder) view.getTag();
			}

			BidInfo siji = (BidInfo) bids.get(i);
			holder.priceTitle.setText("报价:");
			holder.price.setText("¥" + siji.price);
			holder.name.setText(siji.driver.getName());
			String icon = siji.driver.getAvatarId();
			int resId = 0;
			try {
				// The avatar id counts only if it parses as a positive integer: "37" gives 37,
				// while null, "" or "abc" throw, leave resId at 0 and fall through to the default
				// drawable.
				resId = Integer.parseInt(icon);
			} catch (Exception e) {
			}
			// The variant-specific default is the placeholder while a remote avatar loads and the
			// image itself when there is no avatar.
			String defImg = AppVariant.isWuliushijie() ? "R.drawable.wuliushijie_default_icon"
					: "R.drawable.profile";
			if (resId > 0) {
				ImageRequest r = null;
				String defImgSize = "0_0";
				// The request is keyed by driver id against the avatar server, and buildImageUrl
				// turns the raw avatar id into the URL given to loadImage.
				r = AppEngine.createImageRequest(siji.driver
						.getId()
						+ "", "1", AppConfig.avatarServer,
						"avatar", defImgSize);
				icon = AppEngine.buildImageUrl(context, icon, r);
				holder.icon.loadImage("true", icon, r, null, ResourceIds
						.getId(defImg));
			} else {
				holder.icon.setImageResource(ResourceIds.getId(defImg));
			}
			return view;
		}
	}

	class SijiViewHolder {
		TextView_Login name;
		TextView_Login price;
		TextView_Login priceTitle;
		SpotliveImageView icon;
	}

	private void loadCarList() {
		carList = OrderUtils.getAddresses(order);
	}

	/**
	 * Shared by loadBids and submitBid; each request builds a new task and overwrites this
	 * reference.
	 */
	ApiRequestTask loader;

	private void loadBids() {
		loader = new ApiRequestTask(context);
		long pid = order.getId();
		// The order id goes in as the pid query parameter.
		String url = AppConfig.bidListUrl + "?pid=" + pid;
		loader.setRequest(url, null);
		loader.setCallback(new BidListCallback(this));
		loader.execute();
	}

	void submitBid(BidInfo bid) {
		// An already accepted bid is not sent again; the buyer only gets a toast.
		if (bid.isAccepted()) {
			Toast.makeText(context, "已经同意该竞标结果,无需重复提交", Toast.LENGTH_SHORT)
					.show();
		} else {
			loader = new ApiRequestTask(context);
			// The order is identified by pid and the driver by sid; on success AcceptCallback
			// stores this bid for the next step.
			String url = AppConfig.acceptBidUrl + "?pid="
					+ order.getId() + "&sid=" + bid.driver.getId();
			loader.setRequest(url, null);
			loader.setCallback(new AcceptCallback(this, bid));
			loader.execute();
		}
	}

}
