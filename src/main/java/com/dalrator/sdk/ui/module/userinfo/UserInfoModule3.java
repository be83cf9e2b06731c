/*
 * Builds the personal-center screen: a header with avatar, nickname and signature above a list of
 * account menu entries, plus a logout button. The constructor fills items, whose order is the
 * on-screen order; initModule then inflates the views, attaches ItemAdapter and starts a refresh.
 * A refresh fires the CallbackTimer, whose RefreshCallback redraws the header from the session's
 * user JSON, and fetches the message page, whose callback sets badgeItem's count. The listener
 * classes in this package hold the module and reach its package-private fields and methods, such
 * as logout, refreshHeader and exiting.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.module.task.FetchPageTask;
import com.dalrator.sdk.ui.module.userinfo.menu.AddressItem;
import com.dalrator.sdk.ui.module.userinfo.menu.BankItem;
import com.dalrator.sdk.ui.module.userinfo.menu.HelpItem;
import com.dalrator.sdk.ui.module.userinfo.menu.LogoutItem;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;
import com.dalrator.sdk.ui.module.userinfo.menu.MessageItem;
import com.dalrator.sdk.ui.module.userinfo.menu.OrderItem;
import com.dalrator.sdk.ui.module.userinfo.menu.PointsItem;
import com.dalrator.sdk.ui.module.userinfo.menu.ProfileHeaderItem;
import com.dalrator.sdk.ui.module.userinfo.menu.SettingsItem;
import com.dalrator.sdk.ui.module.userinfo.menu.ServiceItem;
import com.dalrator.sdk.ui.module.userinfo.menu.ShareItem;
import com.dalrator.sdk.ui.module.userinfo.menu.VipItem;
import com.dalrator.sdk.ui.module.userinfo.menu.WalletItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.BadgeView;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModule3 extends SpotliveModule implements ContactPickListener {
	/**
	 * Base text size for header and list text, three below the app-wide base; list values use one
	 * less and badges two less.
	 */
	int textSize = AppConfig.baseTextSize-3;

	MenuItem pointsItem;
	/**
	 * Set while a logout is under way so repeated confirmations are ignored; ResetFlagTask2 clears
	 * it 100 ms later.
	 */
	boolean exiting = false;
	/**
	 * Created in initModule with RefreshCallback, so each trigger calls refreshHeader; it must
	 * exist before startRefresh runs.
	 */
	CallbackTimer loader;
	FetchPageTask fetchTask;
	/**
	 * Messages last parsed by UserInfoLoadCallback3; starts as an empty list and is replaced
	 * wholesale on each successful fetch.
	 */
	List fetchedItems;
	ItemAdapter adapter;
	ScrollView contentView;
	RelativeLayout headerLayout;
	AyListView listView;
	SpotliveImageView backgroundView;
	SpotliveImageView avatarView;
	LinearLayout exitLayout;
	TextView usernameView;
	TextView scoreTitleView;
	TextView scoreView;
	TextView subtitleView;
	TextView exitView;
	/**
	 * Menu entries in display order, rebuilt by buildItems and read by ItemAdapter and
	 * ItemClickListener3.
	 */
	List items;
	LinearLayout.LayoutParams avatarParams;
	ImageLoadOptions avatarOptions;
	MenuItem placeholderItem;
	/**
	 * Entry carrying the unread-message badge; stays null unless buildItems creates a MessageItem
	 * for it, and while null no message fetch is made.
	 */
	MenuItem badgeItem;
	/**
	 * Static, so shared by every instance; onModulePause clears it.
	 */
	public static boolean running = false;
	public static boolean dataLoaded = false;

	/**
	 * buildItems runs while items is still null, so it creates the list itself; fetchedItems is
	 * set afterwards to an empty list.
	 */
	public UserInfoModule3(Context context) {
		super(context);
		buildItems();
		fetchedItems = new ArrayList();
	}

	/**
	 * Fetches only when a badge entry exists, since the callback writes its result into badgeItem.
	 */
	private void fetchItems() {
		if (badgeItem != null) {
			fetchTask = new FetchPageTask(context);
			fetchTask.setShowLoading(true);
			fetchTask.setCallback(new UserInfoLoadCallback3(this));
			fetchTask.execute();
		}
	}

	/**
	 * Clears and refills items, reusing the list when it already exists. Which entries appear, and
	 * in what order, is chosen by comparisons of AppConfig2.appSecret; wallet starts enabled and
	 * bank disabled.
	 */
	private void buildItems() {
		boolean walletEnabled = true;
		boolean bankEnabled = false;
		if (items != null) {
			items.clear();
		} else {
			items = new ArrayList();
		}
		placeholderItem = new ProfileHeaderItem(context);

		if (AppConfig2.appSecret.equals("")) {
			WalletItem walletItem = new WalletItem(context);
			OrderItem orderItem = new OrderItem(context);
			AddressItem addressItem = new AddressItem(context);
			BankItem bankItem = new BankItem(context);
			SettingsItem settingsItem = new SettingsItem(context);
			LogoutItem logoutItem = new LogoutItem(context);
			HelpItem helpItem = new HelpItem(context);
			items.add(walletItem);
			items.add(orderItem);
			items.add(addressItem);
			items.add(bankItem);
			items.add(settingsItem);
			items.add(logoutItem);
			items.add(helpItem);
		} else if (AppConfig2.appSecret
				.equals("")) {
			pointsItem = new PointsItem(context);
			WalletItem walletItem = new WalletItem(context);
			OrderItem orderItem = new OrderItem(context);

			BankItem bankItem = new BankItem(context);
			SettingsItem settingsItem = new SettingsItem(context);
			LogoutItem logoutItem = new LogoutItem(context);
			HelpItem helpItem = new HelpItem(context);
			VipItem vipItem = new VipItem(context);
			items.add(pointsItem);
			items.add(walletItem);
			items.add(orderItem);
			items.add(vipItem);
			items.add(bankItem);
			items.add(settingsItem);
			items.add(logoutItem);
			items.add(helpItem);
		} else if (!AppConfig2.appSecret
				.equals("")
				&& !AppConfig2.appSecret
						.equals("")) {

			if (AppConfig2.appSecret.equals("")) {
				SettingsItem settingsItem = new SettingsItem(context);
				LogoutItem logoutItem = new LogoutItem(context);
				MessageItem messageItem = new MessageItem(context);
				items.add(messageItem);
				items.add(settingsItem);
				items.add(logoutItem);
			} else {
				if (!AppConfig2.appSecret
						.equals("")
						&& AppConfig2.appSecret
								.equals("")) {
				}
				// The order entry is added only when both comparisons hold.
				boolean orderEnabled = !AppConfig2.appSecret
						.equals("")
						&& !AppConfig2.appSecret
								.equals("");
				// Exactly one of the two flags changes here: either the wallet entry is dropped or
				// the bank entry is added, never both.
				if (AppConfig2.appSecret.equals("")) {
					walletEnabled = false;
				} else {
					bankEnabled = true;
				}

				AddressItem addressItem = new AddressItem(context);
				SettingsItem settingsItem = new SettingsItem(context);
				LogoutItem logoutItem = new LogoutItem(context);
				HelpItem helpItem = new HelpItem(context);
				if (walletEnabled) {
					WalletItem walletItem = new WalletItem(context);
					items.add(walletItem);
				}
				if (orderEnabled) {
					OrderItem orderItem = new OrderItem(context);
					items.add(orderItem);
				}
				items.add(addressItem);
				if (bankEnabled) {
					BankItem bankItem = new BankItem(context);
					items.add(bankItem);
				}
				items.add(settingsItem);
				items.add(logoutItem);
				items.add(helpItem);
			}

		} else {
			if (AppConfig2.appSecret.equals("")) {
				ServiceItem serviceItem = new ServiceItem(context);
				items.add(serviceItem);
			} else if (AppConfig2.appSecret.equals("")) {
				// The only place badgeItem is assigned, which is what enables fetchItems.
				badgeItem = new MessageItem(context);
				items.add(badgeItem);
			}
			ShareItem shareItem = new ShareItem(context);
			SettingsItem settingsItem = new SettingsItem(context);
			LogoutItem logoutItem = new LogoutItem(context);
			items.add(shareItem);
			items.add(settingsItem);
			items.add(logoutItem);
		}
		if (!"".equals("")) {
			placeholderItem.setValue("");
			items.add(placeholderItem);
		}
	}

	/**
	 * Sets the title from the catalog item, or the default personal-center string when none is
	 * found, then checks login. Order matters: loader must exist before startRefresh, and
	 * setupList needs the listView that initViews assigns.
	 */
	@Override
	public void initModule(ActionEvent event) {
		SessionManager.prepare();
		Item item = AppEngine
				.findItem(event.getItemId(), event.getParentId());
		if (item == null) {
			setTitle(AppEngine.getString(context,
					ResourceIds.getId("R.string._personal_center_")));
		} else {
			setTitle(item.getTitle());
		}
		// Records in LoginState that login is required, which makes onModuleResume skip the
		// user-info request.
		if (SessionManager.needsLogin(event, null, true)) {
			showLoginPrompt();
			LoginState.loginRequired = true;
		}
		loader = new CallbackTimer(new RefreshCallback(this));
		initViews();
		setupList();
		startRefresh();
		
		// The scan button is configured only when logging is disabled.
		if(!Logger.enabled){
		setupScanButton();
		}
	}
	
	private void setupScanButton(){
		rightButton.setImageResource(ResourceIds.getId("R.drawable.scanner_icon"));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setEnabled(true);
		rightButton.setClickable(true);
		rightButton.setOnClickListener(new ScanClickListener2(this));
	}

	/**
	 * Fires the header redraw through the timer and starts the message fetch; onContactPicked
	 * reuses this.
	 */
	private void startRefresh() {
		loader.sendTrigger();
		fetchItems();
	}

	/**
	 * Reads the session's stored user JSON and fills the header; returns without changes if it is
	 * missing or does not parse.
	 */
	final void refreshHeader() {
		String userId = SessionManager.getUserJson();
		if (userId == null)
			return;
		UserInfo userInfo = UserInfo.parse(userId);
		if (userInfo == null) {
			return;
		}
		String levelStr = userInfo.getLevel();
		int level = 0;
		// A missing or non-numeric level leaves level at 0, which takes the user's own avatar URL
		// path below.
		try {
			level = Integer.parseInt(levelStr);
		} catch (Exception e) {
		}
		String placeHolderImageName;
		if (AppVariant.isAlternateTheme()) {
			placeHolderImageName = "R.drawable.wuliushijie_default_icon";
		} else {
			placeHolderImageName = "R.drawable.profile";
		}
		// A positive level builds the avatar URL from an image request keyed by the user id, e.g.
		// level "2" loads a rounded network image, while level "0" uses the user's avatar URL
		// instead.
		if (level > 0) {
			ImageRequest imageRequest = AppEngine.createImageRequest(
					String.valueOf(userInfo.getId()), "1",
					AppConfig.avatarStyle, "avatar", "0_0");
			avatarView.setLoadFromNetwork(true);
			avatarView.setRounded(true);
			String avatarUrl = AppEngine.buildImageUrl(currentItem, levelStr,
					imageRequest);
			avatarView.loadImage("true", avatarUrl, imageRequest, avatarOptions,
					ResourceIds.getId(placeHolderImageName));
		} else {
			String avatarUrl = userInfo.getAvatarUrl();
			// Null, empty or the literal text "null" all count as no avatar, so the theme's
			// placeholder drawable is shown unrounded.
			if (avatarUrl == null || avatarUrl.equals("")
					|| avatarUrl.equals("null")) {
				avatarView.setLoadFromNetwork(false);
				avatarView.setRounded(false);
				avatarView.setImageResource(ResourceIds
						.getId(placeHolderImageName));
			} else {
				avatarView.setLoadFromNetwork(true);
				avatarView.setRounded(true);
				avatarView.loadImage(
						"true",
						avatarUrl,
						null,
						avatarOptions,
						ResourceIds.getId(placeHolderImageName),
						true);
			}
		}
		String username = userInfo.getNickname();
		// An empty nickname is replaced by the localized no-nickname string.
		if (username.equals("")) {
			username = AppEngine.getString(context,
					ResourceIds.getId("R.string._no_nickname_"));
		}
		usernameView.setText(username);
		subtitleView.setText(userInfo.getSignature());
		scoreTitleView.setText(AppEngine.getString(context,
				ResourceIds.getId("R.string._integral_")));
		scoreView.setText(userInfo.getScore());
		// pointsItem exists only in one buildItems branch; there its value joins the points number
		// and unit text, and the list is redrawn to show it.
		if (pointsItem != null) {
			pointsItem.setValue(String.valueOf(userInfo.getPoints()) + userInfo.getPointsUnit());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows or hides the login prompt on each resume, and re-requests user info with this module
	 * as listener unless LoginState marks login as required.
	 */
	@Override
	public void onModuleResume() {
		if (!SessionManager.isLoggedIn()) {
			showLoginPrompt();
		} else {
			hideLoginPrompt();
		}
		if (!LoginState.loginRequired) {
			SessionManager.requestUserInfo(AppConfig.loginType, context, this);
		}
	}

	/**
	 * After the base class recycles, drops the list view reference and queues the main views in
	 * recycleViews.
	 */
	@Override
	public void recycle() {
		super.recycle();
		if (listView != null) {
			listView = null;
		}
		recycleViews.add(contentView);
		recycleViews.add(avatarView);
		recycleViews.add(usernameView);
		recycleViews.add(subtitleView);
		recycleViews.add(scoreTitleView);
		recycleViews.add(scoreView);
		recycleViews.add(exitLayout);
	}

	/**
	 * Must run after initViews, which assigns listView.
	 */
	private void setupList() {
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener3(this));
	}

	@Override
	public void onModulePause() {
		super.onModulePause();
		running = false;
	}

	/**
	 * Adapts items to list rows, keeping each row's ViewHolder as the view's tag so recycled rows
	 * skip the lookups.
	 */
	class ItemAdapter extends BaseAdapter {

		RelativeLayout.LayoutParams itemParams;

		public ItemAdapter() {
			// The right-arrow icon is a square a tenth of the screen width: on a 1080-pixel-wide
			// screen, 108 by 108.
			int imageHeight = SpotliveTabBarRootActivity.getScreenWidth() / 10;
			itemParams = new RelativeLayout.LayoutParams(imageHeight,
					imageHeight);
			itemParams.addRule(RelativeLayout.CENTER_VERTICAL, View.NO_ID);
			itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, View.NO_ID);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used; every row returns 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and styled once; recycled rows only get their content
			// refreshed below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(
								context,
								ResourceIds
										.getId("R.layout.userinfo_weidao_list_item"),
								null);
				holder.titleView = (TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.userinfo_weidao_list_item_name"));
				holder.imageView = (SpotliveImageView) convertView
						.findViewById(ResourceIds
								.getId("R.id.userinfo_weidao_list_item_img"));
				holder.valueView = (TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.userinfo_weidao_list_item_value"));
				holder.imageView.setImageResource(ResourceIds
						.getId("R.drawable.vanilla_right"));
				holder.imageView.setLayoutParams(itemParams);
				convertView.setBackgroundResource(ResourceIds
						.getId("R.drawable.listview_bg_item"));
				holder.titleView.setTextSize(textSize);
				holder.valueView.setTextSize(textSize - 1);
				holder.titleView.setTextColor(AppConfig.itemTitleColor);
				holder.valueView.setTextColor(AppConfig.itemValueColor);
				holder.badgeView = new BadgeView(context, holder.valueView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The separator line shows only on the second row (position 1) when either appSecret
			// comparison holds; every other case hides it, which also resets recycled rows.
			if (AppConfig2.appSecret.equals("")
					|| AppConfig2.appSecret.equals("")) {
				if (position == 1) {
					convertView
							.findViewById(
									ResourceIds
											.getId("R.id.userinfo_weidao_list_item_line"))
							.setVisibility(View.VISIBLE);
				} else {
					convertView
							.findViewById(
									ResourceIds
											.getId("R.id.userinfo_weidao_list_item_line"))
							.setVisibility(View.GONE);
				}
			} else {
				convertView
						.findViewById(
								ResourceIds
										.getId("R.id.userinfo_weidao_list_item_line"))
						.setVisibility(View.GONE);
			}

			MenuItem menuItem = (MenuItem) items.get(position);
			holder.titleView.setText(menuItem.title);
			if (menuItem.icon != null) {
				holder.titleView.setCompoundDrawables(menuItem.icon, null,
						null, null);
			}
			String value = menuItem.getValue();
			// A null or empty value hides the value text; otherwise it is shown again, since a
			// recycled row may have hidden it.
			if (value == null || value.equals("")) {
				holder.valueView.setVisibility(View.GONE);
			} else {
				holder.valueView.setVisibility(View.VISIBLE);
				holder.valueView.setText(value);
			}
			// A badge appears only when the entry flags it and has a positive count, so a set flag
			// with count 0 still hides it.
			if (menuItem.badgeVisible && menuItem.badgeCount > 0) {
				holder.badgeView.setText(menuItem.badgeCount + "");
				holder.badgeView.setTextSize(textSize - 2);
				holder.badgeView
						.setBadgeBackgroundColor(ThemeColors.badgeColor);
				holder.badgeView.show();
			} else {
				holder.badgeView.hide();
			}
			return convertView;
		}
	}

	/**
	 * Asks for confirmation with the localized log-out text plus " ?"; confirm dismisses and calls
	 * logout, cancel only dismisses.
	 */
	final void showLogoutDialog() {
		new CustomDialogBuilder(context)
				.setMessage(
						AppEngine.getString(
								context,
								ResourceIds
										.getId("R.string._log_out_"))
								+ " ?")
				.setPositiveButton(
						ResourceIds.getId("R.string.positive"),
						new LogoutConfirmListener3(this))
				.setNegativeButton(
						ResourceIds.getId("R.string.cancle"),
						new LogoutCancelListener2(this)).create()
				.show();
	}

	/**
	 * The exiting guard makes repeated calls within about 100 ms do nothing. The activity is
	 * finished first unless AppConfig.keepActivity is set, then the session is logged out; new
	 * Handler() binds to the calling thread's Looper, so this must run on such a thread.
	 */
	final void logout() {
		if (!exiting) {
			if (!AppConfig.keepActivity)
				((Activity) context).finish();
			SessionManager.logout(context);
			exiting = true;
			new Handler().postDelayed(new ResetFlagTask2(this), 100l);
		}
	}

	/**
	 * Inflates the content layout into contentLayout and looks up the header, list and logout
	 * views; refreshHeader and setupList rely on these fields being set.
	 */
	private void initViews() {
		contentView = (ScrollView) View.inflate(
				context,
				ResourceIds
						.getId("R.layout.userinfo_weidao"),
				null);

		contentLayout.addView(contentView, layoutParams);
		headerLayout = (RelativeLayout) findView(
				contentView,
				ResourceIds
						.getId("R.id.userinfo_weidao_layout"));
		backgroundView = (SpotliveImageView) findView(
				contentView,
				ResourceIds
						.getId(""));
		backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (AppVariant.isAlternateTheme()) {
			backgroundView.setImageResource(ResourceIds
					.getId(""));
		} else {
			backgroundView.setImageResource(ResourceIds
					.getId("R.drawable.userinfo_head_bg"));
		}
		listView = (AyListView) contentView
				.findViewById(ResourceIds
						.getId("R.id.userinfo_list"));
		exitView = (TextView) findView(
				contentView,
				ResourceIds
						.getId("R.id.userinfo_exit_txt"));
		exitView.setTextSize(textSize);
		exitLayout = (LinearLayout) contentView
				.findViewById(ResourceIds
						.getId("R.id.userinfo_exit_layout"));
		// The green theme gets its own logout background; otherwise the background changes only
		// when the appSecret comparison holds.
		if (AppVariant.isGreenTheme()) {
			exitLayout.setBackgroundResource(ResourceIds
					.getId("R.drawable.bg_aybutton_green"));
		} else {
			if (AppConfig2.appSecret
					.equals("")) {
				exitLayout
						.setBackgroundResource(ResourceIds
								.getId(""));
			}
		}
		exitView.setTextColor(ThemeColors.exitTextColor);
		exitLayout.setEnabled(true);
		exitLayout.setOnClickListener(new LogoutClickListener4(this));

		// The avatar is a square a fifth of the screen width and the header is 5/4 of that: a
		// 1080-pixel screen gives a 216-pixel avatar and a 270-pixel header.
		int avatarSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
		// The load options carry the same size as the avatar view, so avatar loads are requested
		// at display size.
		avatarOptions = new ImageLoadOptions();
		avatarOptions.setWidth(avatarSize);
		avatarOptions.setHeight(avatarSize);
		avatarView = (SpotliveImageView) contentView
				.findViewById(ResourceIds
						.getId("R.id.userinfo_weidao_img"));
		avatarView.setLayoutParams(avatarParams);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, avatarSize * 5 / 4);
		headerParams.gravity = Gravity.CENTER;
		headerLayout.setLayoutParams(headerParams);
		// The header and the avatar get separate listeners, so a tap on the avatar goes to
		// AvatarClickListener3.
		headerLayout.setOnClickListener(new LoginClickListener2(this));
		avatarView.setOnClickListener(new AvatarClickListener3(this));
		usernameView = (TextView) contentView
				.findViewById(ResourceIds
						.getId("R.id.userinfo_weidao_username"));
		subtitleView = (TextView) contentView
				.findViewById(ResourceIds
						.getId(""));
		scoreTitleView = (TextView) contentView
				.findViewById(ResourceIds
						.getId("R.id.userinfo_weidao_score_title"));
		scoreView = (TextView) contentView
				.findViewById(ResourceIds
						.getId("R.id.userinfo_weidao_score"));
		// The score views start hidden even though refreshHeader still fills their text.
		scoreView.setVisibility(View.GONE);
		scoreTitleView.setVisibility(View.GONE);
		usernameView.setTextSize(textSize);
		subtitleView.setTextSize(textSize);
		scoreTitleView.setTextSize(textSize);
		scoreView.setTextSize(textSize);
		usernameView.setTextColor(ThemeColors.textColor);
		subtitleView.setTextColor(ThemeColors.textColor);
		scoreTitleView.setTextColor(ThemeColors.textColor);
		scoreView.setTextColor(ThemeColors.textColor);
	}

	/**
	 * A picked contact re-runs the header redraw and the message fetch.
	 */
	@Override
	public void onContactPicked(String name) {
		startRefresh();
	}

}
