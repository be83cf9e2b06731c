/*
 * Builds a user profile screen: a header with avatar, nickname and balance, a menu list whose
 * entries depend on configuration, and an exit button that leads to logout. initModule sets the
 * title, flags a login prompt when needed, wraps UserInfoLoadCallback2 in a CallbackTimer,
 * inflates views, attaches ItemAdapter and then calls refresh. refresh fires that timer, whose
 * callback calls loadUserInfo, and it also starts the order fetch, whose OrderListCallback sets a
 * badge on orderItem. The package's listener classes keep a reference to this module and read or
 * call its fields directly. Logout runs through showLogoutDialog, LogoutConfirmListener and
 * logout.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.module.task.FetchPageTask;
import com.dalrator.sdk.ui.module.userinfo.menu.AddressItem;
import com.dalrator.sdk.ui.module.userinfo.menu.BalanceItem;
import com.dalrator.sdk.ui.module.userinfo.menu.BankItem;
import com.dalrator.sdk.ui.module.userinfo.menu.CouponItem;
import com.dalrator.sdk.ui.module.userinfo.menu.FavoriteItem;
import com.dalrator.sdk.ui.module.userinfo.menu.HelpItem;
import com.dalrator.sdk.ui.module.userinfo.menu.InviteItem;
import com.dalrator.sdk.ui.module.userinfo.menu.LogoutItem;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;
import com.dalrator.sdk.ui.module.userinfo.menu.OrderEntryItem;
import com.dalrator.sdk.ui.module.userinfo.menu.OrderItem;
import com.dalrator.sdk.ui.module.userinfo.menu.ProfileHeaderItem;
import com.dalrator.sdk.ui.module.userinfo.menu.SettingsItem;
import com.dalrator.sdk.ui.module.userinfo.menu.ShareItem;
import com.dalrator.sdk.ui.module.userinfo.menu.WalletItem;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.BadgeView;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ContactPickListener; its onContactPicked reloads the header and the order badge
 * through refresh.
 */
public class ProfileModule extends SpotliveModule implements ContactPickListener {
	TextView nameView;
	TextView titleView;
	TextView valueView;
	/**
	 * Square avatar layout set in initViews; a local variable with the same name in initViews
	 * sizes profileLayout instead.
	 */
	LinearLayout.LayoutParams avatarParams;
	SpotliveImageView avatarView;
	/**
	 * Decode size for avatar image loads, using the same square side as the avatar view.
	 */
	ImageLoadOptions imageSize;
	RelativeLayout profileLayout;
	SpotliveImageView headBgView;
	AyListView listView;
	ItemAdapter adapter;
	ScrollView scrollView;
	AyButton exitButton;

	/**
	 * Raw list of MenuItem objects in on-screen order. ItemAdapter draws it and ItemClickListener
	 * indexes into it, so both depend on that order.
	 */
	List menuItems;

	CallbackTimer userInfoLoader;
	/**
	 * Replaced by a new FetchPageTask on each loadOrderCount call.
	 */
	FetchPageTask loadTask;

	/**
	 * Base for all text sizes here: with a baseTextSize of 16 this is 13, so item values use 12
	 * and badges use 11.
	 */
	int textSize = AppConfig.baseTextSize - 3;
	/**
	 * Static, so it is shared by every ProfileModule; onModulePause resets it to false.
	 */
	public static boolean refreshPending = false;
	public static boolean initialized = false;
	/**
	 * balanceItem and orderItem stay null unless buildMenu takes a branch that creates them, and
	 * the code that reads them checks for null first.
	 */
	MenuItem balanceItem;
	MenuItem extraItem;
	MenuItem orderItem;
	// blocks repeated logout while the session is being cleared
	boolean exiting = false;
	/**
	 * Parsed order messages; OrderListCallback replaces this list on each non-empty reply.
	 */
	List orders;

	public ProfileModule(Context context) {
		super(context);
		// The menu is built before any views exist; ItemAdapter reads it later, in setupList.
		buildMenu();
		// Starts empty so that orders is non-null before the first fetch returns.
		orders = new ArrayList();
	}

	/**
	 * Runs only when buildMenu assigned orderItem. Each call starts a new fetch that shows a
	 * loading indicator, and OrderListCallback writes the result into orderItem's badge.
	 */
	private void loadOrderCount() {
		if (orderItem != null) {

			loadTask = new FetchPageTask(context);
			loadTask.setShowLoading(true);
			loadTask.setCallback(new OrderListCallback(this));
			loadTask.execute();
		}
	}

	// menu entries depend on the configured app variant
	private void buildMenu() {
		// Reusing the list stops a rebuild from adding a second copy of each entry; menuItems is
		// null only on the first call, from the constructor.
		if (menuItems != null) {
			menuItems.clear();
		} else {
			menuItems = new ArrayList();
		}

		extraItem = new ProfileHeaderItem(context);

		// Only the first branch whose test passes builds entries, and the order of the add calls
		// is the order on screen.
		if (AppConfig2.appSecret.equals("")) {
			WalletItem walletItem = new WalletItem(context);
			OrderItem orderListItem = new OrderItem(context);
			AddressItem addressItem = new AddressItem(context);
			BankItem bankItem = new BankItem(context);
			SettingsItem settingsItem = new SettingsItem(context);
			LogoutItem logoutItem = new LogoutItem(context);
			HelpItem helpItem = new HelpItem(context);

			menuItems.add(walletItem);
			menuItems.add(orderListItem);
			menuItems.add(addressItem);
			menuItems.add(bankItem);

			menuItems.add(settingsItem);
			menuItems.add(logoutItem);
			menuItems.add(helpItem);
		} else if (AppConfig2.appSecret.equals("")) {
			balanceItem = new BalanceItem(context);
			WalletItem walletItem = new WalletItem(context);
			OrderItem orderListItem = new OrderItem(context);
			BankItem bankItem = new BankItem(context);
			SettingsItem settingsItem = new SettingsItem(context);
			LogoutItem logoutItem = new LogoutItem(context);
			HelpItem helpItem = new HelpItem(context);
			CouponItem couponItem = new CouponItem(context);

			menuItems.add(balanceItem);
			menuItems.add(walletItem);
			menuItems.add(orderListItem);
			menuItems.add(couponItem);

			menuItems.add(bankItem);
			menuItems.add(settingsItem);
			menuItems.add(logoutItem);
			menuItems.add(helpItem);
		} else if (AppConfig2.appSecret.equals("")) {

			FavoriteItem favoriteItem = new FavoriteItem(context);
			menuItems.add(favoriteItem);
			ShareItem shareItem = new ShareItem(context);
			menuItems.add(shareItem);

			SettingsItem settingsItem = new SettingsItem(context);
			LogoutItem logoutItem = new LogoutItem(context);

			menuItems.add(settingsItem);
			menuItems.add(logoutItem);

		} else if (!AppConfig2.appSecret.equals("") && !AppConfig2.appSecret.equals("")) {
			// showUserItem starts true and showBankItem starts false, and the test below flips
			// exactly one of them; showOrderItem needs both nested tests to pass. The resulting
			// order is wallet, orders, address, bank (each when flagged, address always), then
			// settings, logout and help.
			boolean showUserItem = true;
			boolean showBankItem = false;
			boolean showOrderItem = false;
			if (!AppConfig2.appSecret.equals("")) {

				if (!AppConfig2.appSecret
						.equals("")) {
					showOrderItem = true;
				}
			}
			if (AppConfig2.appSecret.equals("")) {
				showUserItem = false;
			} else {
				showBankItem = true;
			}

			AddressItem addressItem = new AddressItem(context);
			SettingsItem settingsItem = new SettingsItem(context);
			LogoutItem logoutItem = new LogoutItem(context);
			HelpItem helpItem = new HelpItem(context);

			if (showUserItem) {
				WalletItem walletItem = new WalletItem(context);
				menuItems.add(walletItem);
			}

			if (showOrderItem) {
				// Kept in a local variable, not stored in orderItem, so loadOrderCount skips the
				// badge fetch for this layout.
				final OrderItem orderListItem = new OrderItem(context);
				menuItems.add(orderListItem);
			}

			menuItems.add(addressItem);

			if (showBankItem) {
				BankItem bankItem = new BankItem(context);
				menuItems.add(bankItem);
			}

			menuItems.add(settingsItem);
			menuItems.add(logoutItem);
			menuItems.add(helpItem);
		} else {

			if (AppConfig2.appSecret.equals("")) {
				InviteItem inviteItem = new InviteItem(context);
				menuItems.add(inviteItem);
			}

			SettingsItem settingsItem = new SettingsItem(context);
			LogoutItem logoutItem = new LogoutItem(context);

			// The only assignment of orderItem, so only this layout fetches the order badge.
			orderItem = new OrderEntryItem(context);

			menuItems.add(orderItem);
			menuItems.add(settingsItem);
			menuItems.add(logoutItem);
		}

		if (!"".equals("")) {
			extraItem.setValue("");
			menuItems.add(extraItem);
		}
	}

	@Override
	public void initModule(ActionEvent actionEvent) {
		SessionManager.prepare();

		// Looks up the menu entry that opened this module; when none is found, the title falls
		// back to a string resource.
		Item item = AppEngine.findItem(actionEvent.getItemId(),
				actionEvent.getParentId());

		if (item == null)
			setTitle(AppEngine.getString(context, ResourceIds
					.getId("R.string._personal_center_")));
		else
			setTitle(item.getTitle());

		// LoginState.loginRequired is static, and while it stays true, onModuleResume skips
		// requestUserInfo.
		if (SessionManager.needsLogin(actionEvent, null, true)) {
			showLoginPrompt();
			LoginState.loginRequired = true;
		}

		// The timer must exist before refresh calls sendTrigger on it.
		userInfoLoader = new CallbackTimer(new UserInfoLoadCallback2(this));
		// initViews creates listView, which setupList needs, and both must run before refresh so
		// that loadUserInfo and the order callback find their views and the adapter.
		initViews();
		setupList();
		refresh();

		// The scanner button is added only when Logger.enabled is false.
		if (!Logger.enabled) {
			setupScannerButton();
		}
	}

	/**
	 * Turns the inherited rightButton into a visible, clickable button whose taps go to
	 * ScanClickListener, which starts the QR scanner activity.
	 */
	private void setupScannerButton() {
		rightButton.setImageResource(ResourceIds
				.getId("R.drawable.scanner_icon"));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setEnabled(true);
		rightButton.setClickable(true);

		rightButton.setOnClickListener(new ScanClickListener(this));
	}

	@Override
	public void refresh() {

		// Both the header reload and the order-badge fetch run on every refresh, whether it comes
		// from initModule or from a picked contact.
		userInfoLoader.sendTrigger();

		loadOrderCount();
	}

	/**
	 * Redraws the header from the session's cached user JSON; nothing changes when that JSON is
	 * null or UserInfo.parse returns null.
	 */
	final void loadUserInfo() {
		String userJson = SessionManager.getUserJson();
		if (userJson != null) {

			UserInfo userInfo = UserInfo.parse(userJson);
			if (userInfo != null) {

				String avatarId = userInfo.getAvatarId();

				// A missing or non-numeric avatar id is caught and leaves id at 0. For example,
				// "42" becomes 42 and loads a server image built from the user id, while "abc"
				// falls through to the avatar URL.
				int id = 0;
				try {
					id = Integer.parseInt(avatarId);
				} catch (Exception e) {
				}

				// Resource name passed to the image loads as their fallback and set directly when
				// there is no avatar; the alternate skin uses its own.
				String noAvatarDrawable = "R.drawable.profile";
				if (AppVariant.isAlternateSkin()) {
					noAvatarDrawable = "R.drawable.wuliushijie_default_icon";
				}

				// Positive ids load through an ImageRequest built from the user id and the
				// configured avatar source, with the URL resolved by AppEngine.buildImageUrl for
				// currentItem.
				if (id > 0) {
					ImageRequest request = AppEngine
							.createImageRequest(
									new StringBuilder()
											.append(userInfo.getId())
											.toString(), "1",
									AppConfig.avatarImageSource, "avatar", "0_0");
					avatarView.setLoadFromNetwork(true);
					String path = AppEngine.buildImageUrl(currentItem, avatarId,
							request);
					avatarView.loadImage("true", path, request, imageSize,
							ResourceIds.getId(noAvatarDrawable));
				} else {
					String path = userInfo.getAvatarUrl();
					// An empty URL or the literal string "null" counts as no avatar, so the
					// placeholder is shown without a network load.
					if ((path != null) && (!path.equals(""))
							&& (!path.equals("null"))) {
						avatarView.setLoadFromNetwork(true);
						avatarView.loadImage("true", path, null, imageSize,
								ResourceIds.getId(noAvatarDrawable),
								true);
					} else {
						avatarView.setLoadFromNetwork(false);
						avatarView.setImageResource(ResourceIds
								.getId(noAvatarDrawable));
					}
				}

				String nickname = userInfo.getNickname();
				// An empty nickname is replaced by a placeholder string from resources.
				if (nickname.equals(""))
					nickname = AppEngine.getString(context, ResourceIds
							.getId("R.string._no_nickname_"));
				nameView.setText(nickname);

				// Appending "" only turns the balance into text.
				valueView.setText(new StringBuilder()
						.append(userInfo.getBalance()).append("").toString());

				// Its value becomes the currency symbol followed by the balance; for example, "$"
				// and 12.5 give "$12.5". The adapter must already exist, which setupList ensures
				// before refresh.
				if (balanceItem != null) {
					balanceItem.setValue(new StringBuilder().append(
							userInfo.getCurrencySymbol()).append(
							userInfo.getBalance()).toString());
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onModuleResume() {
		// On each resume the login prompt follows the current session state, and the user info
		// request is skipped while LoginState.loginRequired is true.
		if (!SessionManager.isLoggedIn()) {
			showLoginPrompt();
		} else {
			hideLoginPrompt();
		}
		if (!LoginState.loginRequired) {
			SessionManager.requestUserInfo(AppConfig.loginTarget, context, this);
		}
	}

	@Override
	public void recycle() {
		// After the base cleanup, listView is dropped and the inflated views are queued in
		// recycleViews.
		super.recycle();
		if (listView != null) {
			listView = null;
		}

		recycleViews.add(scrollView);
		recycleViews.add(avatarView);
		recycleViews.add(nameView);
		recycleViews.add(titleView);
		recycleViews.add(valueView);
	}

	private void setupList() {
		// Needs listView from initViews; item taps go to ItemClickListener, which subtracts the
		// header views from the position.
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public void onContactPicked(String params) {
		// The picked contact's params are ignored, and any pick simply triggers a reload.
		refresh();
	}

	@Override
	public void onModulePause() {
		super.onModulePause();
		// Static flag, so a pause in any instance clears it for all instances.
		refreshPending = false;
	}

	final void showLogoutDialog() {
		// The confirmation message is the log-out string plus " ?"; confirming leads to logout,
		// while cancelling only dismisses the dialog.
		new CustomDialogBuilder(context)
				.setMessage(
						new StringBuilder().append(
								AppEngine.getString(context, ResourceIds
										.getId("R.string._log_out_")))
								.append(" ?").toString())
				.setPositiveButton(
						ResourceIds.getId("R.string.positive"),
						new LogoutConfirmListener(this))
				.setNegativeButton(
						ResourceIds.getId("R.string.cancle"),
						new LogoutCancelListener(this)).create().show();
	}

	final void logout() {
		// A second call within 100 ms returns without effect, because ExitResetRunnable clears the
		// flag only after that delay.
		if (!exiting) {
			// When keepActivityOnLogout is false, context is cast to Activity and finished before
			// the session is cleared, so context must be an Activity in that case.
			if (!AppConfig.keepActivityOnLogout)
				((Activity) context).finish();
			SessionManager.logout(context);
			exiting = true;
			// new Handler() binds to the calling thread's Looper, so logout must run on a thread
			// that has one, such as the UI thread where dialog clicks arrive.
			new Handler().postDelayed(new ExitResetRunnable(this), 100L);
		}
	}

	private void initViews() {
		// Inflates the profile layout into a ScrollView and adds it to contentLayout; every view
		// looked up below is found inside it.
		scrollView = (ScrollView) View.inflate(context,
				ResourceIds
						.getId("R.layout.userinfo_shunfengche_siji"),
				null);

		contentLayout.addView(scrollView, layoutParams);

		profileLayout = (RelativeLayout) findView(scrollView, ResourceIds
				.getId("R.id.userinfo_siji_layout"));
		headBgView = (SpotliveImageView) findView(scrollView, ResourceIds
				.getId("R.id.userinfo_head_bg"));

		headBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (AppVariant.isAlternateSkin())
			headBgView.setImageResource(ResourceIds
					.getId(""));
		else {
			headBgView.setImageResource(ResourceIds
					.getId("R.drawable.userinfo_head_bg"));

		}

		// Looked up here so that setupList can attach the adapter to it afterwards.
		listView = (AyListView) scrollView.findViewById(ResourceIds
				.getId("R.id.userinfo_siji_list"));

		exitButton = (AyButton) findView(scrollView, ResourceIds
				.getId("R.id.userinfo_siji_exit_txt"));

		if (AppConfig2.appSecret.equals("")) {
			exitButton.setStyle(ResourceIds
					.getId("R.drawable.bg_aybutton_orange_wuliushijie"),
					ResourceIds.getId("R.drawable.lable_unseclect"),
					Color.BLACK, ThemeColors.buttonTextColor);
		} else {
			exitButton.setStyle(ResourceIds
					.getId("R.drawable.bg_aybutton_green"), ResourceIds
					.getId("R.drawable.lable_unseclect"),
					Color.BLACK, ThemeColors.buttonTextColor);
		}
		exitButton.setButtonText("");
		exitButton.setButtonTextSize(textSize);

		// Taps on the exit button open the logout confirmation through LogoutClickListener2.
		exitButton.setOnClickListener(new LogoutClickListener2(this));

		// The avatar side is a fifth of the screen width; for example, 1080 px gives a 216 px
		// square, used for both the layout and imageSize.
		int pictureSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;

		avatarParams = new LinearLayout.LayoutParams(pictureSize, pictureSize);
		avatarParams.gravity = Gravity.CENTER_HORIZONTAL;
		imageSize = new ImageLoadOptions();
		imageSize.setWidth(pictureSize);
		imageSize.setHeight(pictureSize);

		avatarView = (SpotliveImageView) scrollView.findViewById(ResourceIds
				.getId("R.id.userinfo_siji_img"));
		avatarView.setLayoutParams(avatarParams);
		avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		avatarView.setRounded(true);

		int height = SpotliveTabBarRootActivity.getScreenHeight() / 3;

		// The header area is a third of the screen height, for example 640 px on a 1920 px screen;
		// this local variable sizes profileLayout, not the avatar.
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		avatarParams.gravity = Gravity.CENTER;
		profileLayout.setLayoutParams(avatarParams);
		// Taps on the header area go to ForwardClickListener, and taps on the avatar itself go to
		// AvatarClickListener2.
		profileLayout.setOnClickListener(new ForwardClickListener(this));
		avatarView.setOnClickListener(new AvatarClickListener2(this));

		nameView = (TextView) scrollView.findViewById(ResourceIds
				.getId("R.id.userinfo_siji_username"));
		titleView = (TextView) scrollView.findViewById(ResourceIds
				.getId("R.id.userinfo_siji_shouru_title"));
		valueView = (TextView) scrollView.findViewById(ResourceIds
				.getId("R.id.userinfo_siji_shouru_value"));

		titleView.setText("");
		nameView.setTextSize(textSize);
		titleView.setTextSize(textSize);
		valueView.setTextSize(textSize);

		nameView.setTextColor(ThemeColors.nameTextColor);

		titleView.setTextColor(ThemeColors.accentColor);
		valueView.setTextColor(ThemeColors.accentColor);
	}

	/**
	 * Draws one row per entry of menuItems and reads the list live, so notifyDataSetChanged after
	 * a badge or value change shows the new state.
	 */
	class ItemAdapter extends BaseAdapter {
		RelativeLayout.LayoutParams itemParams;

		public ItemAdapter() {
			// The arrow icon is a square a tenth of the screen width (for example, 108 px on a
			// 1080 px screen), aligned right and centred vertically.
			int width = SpotliveTabBarRootActivity.getScreenWidth() / 10;
			itemParams = new RelativeLayout.LayoutParams(width, width);
			itemParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);// 居中时，必须是-1，
			itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}

		public int getCount() {
			return menuItems.size();
		}

		public Object getItem(int position) {
			return menuItems.get(position);
		}

		public long getItemId(int position) {
			return 0L;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// A new row is inflated and styled once, with its views cached in a ViewHolder tag;
			// recycled rows skip straight to binding.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View
						.inflate(
								context,
								ResourceIds
										.getId("R.layout.userinfo_weidao_list_item"),
								null);

				viewHolder.titleView = (TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.userinfo_weidao_list_item_name"));

				viewHolder.iconView = (SpotliveImageView) convertView
						.findViewById(ResourceIds
								.getId("R.id.userinfo_weidao_list_item_img"));

				viewHolder.valueView = (TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.userinfo_weidao_list_item_value"));

				viewHolder.iconView.setImageResource(ResourceIds
						.getId("R.drawable.vanilla_right"));
				viewHolder.iconView.setLayoutParams(itemParams);
				convertView.setBackgroundResource(ResourceIds
						.getId("R.drawable.listview_bg_item"));
				viewHolder.titleView.setTextSize(textSize);
				viewHolder.valueView.setTextSize(textSize - 1);
				viewHolder.titleView.setTextColor(AppConfig.listTitleColor);
				viewHolder.valueView.setTextColor(AppConfig.listValueColor);

				// The badge is anchored to the value text view.
				viewHolder.badgeView = new BadgeView(context,
						viewHolder.valueView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so the divider's visibility is set in both branches; it shows
			// only at position 1, and only when the appSecret test passes.
			if (AppConfig2.appSecret.equals("") && position == 1) {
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

			MenuItem item = (MenuItem) menuItems.get(position);
			viewHolder.titleView.setText(item.title);

			if (item.icon != null) {
				viewHolder.titleView.setCompoundDrawables(item.icon, null,
						null, null);
			}

			String value = item.getValue();
			// A null or empty value hides the value view.
			if ((value != null) && (!value.equals(""))) {
				viewHolder.valueView.setVisibility(View.VISIBLE);
				viewHolder.valueView.setText(value);
			} else {
				viewHolder.valueView.setVisibility(View.GONE);
			}

			// A badge needs both the visible flag and a positive count; the count set by
			// OrderListCallback is capped at 9, so it shows a single digit.
			if ((item.badgeVisible) && (item.badgeCount > 0)) {
				viewHolder.badgeView.setText(new StringBuilder().append(
						item.badgeCount).toString());
				viewHolder.badgeView.setTextSize(textSize - 2);
				viewHolder.badgeView.setBadgeBackgroundColor(ThemeColors.accentColor);
				viewHolder.badgeView.show();
			} else {
				viewHolder.badgeView.hide();
			}

			return convertView;
		}
	}
}
