/*
 * Builds the personal center screen: a header with a background image, nickname and avatar sits
 * above a menu list, with an optional scanner button and a logout confirmation flow. The
 * constructor fills menuItems. initModule then sets the title, records whether login is required,
 * creates the CallbackTimer, builds the header and list, and triggers a first load. Loading goes
 * through the timer: reloadAvatar sends a trigger, UserInfoLoadCallback calls loadUserInfo, and
 * that method writes the session's user JSON into the name text and avatar, so initHeader must run
 * before the first trigger. Logout runs from showLogoutDialog through ConfirmLogoutDialogListener
 * to logout, guarded by loggingOut.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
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
import com.dalrator.sdk.ui.module.userinfo.menu.AddressItem;
import com.dalrator.sdk.ui.module.userinfo.menu.HelpItem;
import com.dalrator.sdk.ui.module.userinfo.menu.LogoutItem;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;
import com.dalrator.sdk.ui.module.userinfo.menu.SettingsItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.PinnedSectionListView;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModule extends SpotliveModule implements ContactPickListener {
	/**
	 * Base text size for the header name; menu rows use three points less.
	 */
	int textSize = AppConfig.baseTextSize - 1;

	LinearLayout headerContainer;
	ListView listView;
	private View header;
	TextView nameText;
	SpotliveImageView avatar;
	ImageView headerImage;
	/**
	 * Timer whose trigger reaches loadUserInfo through UserInfoLoadCallback. It is created in
	 * initModule, so reloadAvatar must not run before that.
	 */
	CallbackTimer avatarLoader;

	LinearLayout exitLayout;

	/**
	 * Menu entries in display order. UserInfoItemClickListener treats the final entry as logout,
	 * so that entry must stay last.
	 */
	List menuItems;

	/**
	 * Square avatar size of one quarter of the screen width, used when loading either avatar
	 * source.
	 */
	ImageLoadOptions avatarSize;
	/**
	 * True from a logout call until ResetLogoutFlagTask clears it 100 ms later; logout calls in
	 * between are ignored.
	 */
	boolean loggingOut = false;

	public UserInfoModule(Context context) {
		super(context);
		initMenu();
	}

	@Override
	public void recycle() {
		super.recycle();
		recycleViews.add(headerContainer);
		recycleViews.add(header);
		recycleViews.add(avatar);
		recycleViews.add(headerImage);
		recycleViews.add(exitLayout);
	}

	private void initMenu() {
		// Called from the constructor, menuItems is still null there, so a new list is created; a
		// later call would clear and refill the same list.
		if (menuItems != null)
			menuItems.clear();
		else
			menuItems = new ArrayList();

		AddressItem addressItem = new AddressItem(context);
		SettingsItem settingsItem = new SettingsItem(context);
		LogoutItem logoutItem = new LogoutItem(context);
		HelpItem helpItem = new HelpItem(context);
		LogoutItem otherItem = new LogoutItem(context);

		// Five entries are added in this order. With one header view, list positions 1 to 5 map to
		// indexes 0 to 4, and index 4 (the second LogoutItem) opens the logout dialog instead of
		// its own open().
		menuItems.add(addressItem);
		menuItems.add(settingsItem);
		menuItems.add(logoutItem);
		menuItems.add(helpItem);
		menuItems.add(otherItem);

	}

	private void reloadAvatar() {
		avatarLoader.sendTrigger();
	}

	@Override
	public void onContactPicked(String addressBookData) {
		// The picked contact data is not used; picking a contact only triggers a fresh user info
		// load.
		reloadAvatar();
	}

	@Override
	public void onModuleResume() {
		// Runs on every resume, so the login prompt follows the current session state.
		if (!SessionManager.isLoggedIn()) {
			showLoginPrompt();
		} else {
			hideLoginPrompt();
		}
		// LoginState.loginRequired is static, and this module sets it but never clears it; while
		// it is set, resumes skip the user info request.
		if (!LoginState.loginRequired)
			SessionManager.requestUserInfo(AppConfig.userInfoKey, context, this);

	}

	@Override
	public void initModule(ActionEvent actionEvent) {
		SessionManager.prepare();

		Item navItem = AppEngine.findItem(actionEvent.getItemId(), actionEvent.getParentId());

		// Without a matching navigation item, the title falls back to the personal center string.
		if (navItem == null) {
			setTitle(AppEngine.getString(context, ResourceIds.getId("R.string._personal_center_")));
		} else {
			setTitle(navItem.getTitle());
		}

		if (SessionManager.needsLogin(actionEvent, null, true)) {
			showLoginPrompt();
			LoginState.loginRequired = true;
		}

		// Must exist before reloadAvatar below and before onContactPicked can fire.
		avatarLoader = new CallbackTimer(new UserInfoLoadCallback(this));

		initHeader();

		reloadAvatar();

		// The scanner button appears only when logging is disabled.
		if (!Logger.enabled)
			initScanner();

	}

	UserInfo userInfo;

	final void loadUserInfo() {
		String token = SessionManager.getUserJson();
		// Without user JSON nothing happens, and the header keeps what it already shows.
		if (token != null) {
			// userInfo is overwritten even when parsing yields null; in that case nothing is
			// shown.
			userInfo = UserInfo.parse(token);
			if (userInfo != null) {
				String nickname = userInfo.getNickname();
				// An empty nickname is replaced by the localized no-nickname string.
				if (nickname.equals("")) {
					nickname = AppEngine.getString(context, ResourceIds.getId("R.string._no_nickname_"));
				}
				nameText.setText(nickname);

				String avatarKey = userInfo.getAvatarId();

				int id = 0;
				// A missing or non-numeric avatar id leaves id at 0. For example, "57" takes the
				// server branch, while "abc" or null falls through to the URL branch.
				try {
					id = Integer.parseInt(avatarKey);
				} catch (Exception ignored) {
				}

				// a positive avatar id refers to an image on the image server
				if (id > 0) {
					Logger.log("AvatarURL", "avatarInt --> " + id);

					ImageRequest imageRequest =
							AppEngine.createImageRequest(userInfo.getId() + "",
									"1", AppConfig.imageRequestType,
									"avatar", "0_0");
					// The request is keyed by the user id, the cache key combines the current item
					// with the raw avatar id, and the default user icon serves as the placeholder.
					avatar.setLoadFromNetwork(true);
					String cacheKey =
							AppEngine.buildImageUrl(currentItem, avatarKey, imageRequest);
					avatar.loadImage("true", cacheKey,
							imageRequest, avatarSize,
							Integer.valueOf(ResourceIds.getId("R.drawable.toubiao_user_icon")));
				} else {
					String avatarUrl = userInfo.getAvatarUrl();
					Logger.log("AvatarURL", "AvatarURL --> " + avatarUrl);
					// The literal text "null" counts as a missing URL, and then the default icon
					// is set locally with network loading off.
					if ((avatarUrl == null) || (avatarUrl.equals("")) || (avatarUrl.equals("null"))) {
						avatar.setLoadFromNetwork(false);
						avatar.setImageResource(ResourceIds.getId("R.drawable.toubiao_user_icon"));
					} else {
						avatar.setLoadFromNetwork(true);
						avatar.loadImage("true", avatarUrl, null, avatarSize,
								Integer.valueOf(ResourceIds.getId("R.drawable.toubiao_user_icon")), true);
					}
				}
			}
		}
	}

	private void initHeader() {
		headerContainer = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.userinfo_toubiao_layout"), null);
		contentLayout.addView(headerContainer, layoutParams);

		exitLayout = (LinearLayout) headerContainer.findViewById(ResourceIds.getId("R.id.userinfo_toubiao_exit_layout"));
		exitLayout.setVisibility(View.GONE);
		exitLayout.setEnabled(true);
		exitLayout.setOnClickListener(new LogoutButtonListener(this));

		listView = (ListView) headerContainer.findViewById(ResourceIds.getId("R.id.userinfo_toubiao_list"));
		header = View.inflate(context, ResourceIds.getId("R.layout.item_main_viewheader"), null);

		nameText = (TextView) findView(header, ResourceIds.getId("R.id.toubiao_company_name"));
		nameText.setTextColor(ThemeColors.headerTextColor);
		nameText.setTextSize(textSize);
		nameText.setSingleLine();

		headerImage = (ImageView) header.findViewById(ResourceIds.getId("R.id.path_headimage"));
		headerImage.setImageResource(ResourceIds.getId("R.drawable.guojiaxincaliao_userinfo_bg"));

		avatar = (SpotliveImageView) header.findViewById(ResourceIds.getId("R.id.toubiao_userinfo"));

		// Example for a 1080 px screen: headerHeight is 270, so the avatar loads at 270 x 270.
		int headerHeight = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		avatarSize = new ImageLoadOptions();
		avatarSize.setWidth(headerHeight);
		avatarSize.setHeight(headerHeight);

		// header background keeps a 537:320 aspect ratio over the screen width
		int headerImageWidth = SpotliveTabBarRootActivity.getScreenWidth();
		// With integer division, 1080 * 320 / 537 = 643.
		int headerImagHeight = SpotliveTabBarRootActivity.getScreenWidth() * 320 / 537;
		RelativeLayout.LayoutParams headerImageLayoutParams = new RelativeLayout.LayoutParams(headerImageWidth, headerImagHeight);

		// The avatar box is one fifth wider than it is tall: 270 + 54 = 324 by 270.
		int avatarWidth = headerHeight + headerHeight / 5;
		int avatarhight = headerHeight;
		RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(avatarWidth, avatarhight);

		// Right-aligns the avatar: 1080 - 324 = 756.
		int leftMargin = headerImageWidth - avatarWidth;

		// Places the avatar top three quarters of its height above the background bottom: 643 -
		// 202 = 441. Its last 68 px then hang below the background.
		int topMargin = headerImagHeight - avatarhight * 3 / 4;
		avatarLayoutParams.setMargins(leftMargin, topMargin, 0, 0);

		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The name starts 54 px from the left and 135 px above the background bottom, at 508.
		nameParams.setMargins(headerHeight / 5, headerImagHeight - headerHeight / 2, 0, 0);

		nameText.setLayoutParams(nameParams);
		nameText.setLines(2);
		avatar.setLayoutParams(avatarLayoutParams);
		headerImage.setLayoutParams(headerImageLayoutParams);

		avatar.setOnClickListener(new AvatarClickListener(this));
		// The header is added before setAdapter, which older Android versions require. The header
		// also shifts click positions by one, and UserInfoItemClickListener subtracts that shift.
		listView.addHeaderView(header);

		MenuAdapter menuAdapter = new MenuAdapter();
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new UserInfoItemClickListener(this));
	}

	private void initScanner() {
		rightButton.setImageResource(ResourceIds.getId("R.drawable.scanner_icon"));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setEnabled(true);
		rightButton.setClickable(true);
		rightButton.setOnClickListener(new ScannerClickListener(this));

	}

	/**
	 * Serves menuItems directly by position with no pinned section rows. Each row sets up its
	 * ViewHolder once, on first inflation, and only the title changes when the row is rebound.
	 */
	class MenuAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

		public int getCount() {
			return menuItems.size();
		}

		public Object getItem(int position) {
			return menuItems.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public boolean isPinnedViewType(int position) {
			return false;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, ResourceIds.getId("R.layout.userinfo_weidao_list_item"), null);
				holder.title = (TextView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_name"));
				holder.icon = (SpotliveImageView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_img"));
				holder.icon.setImageResource(ResourceIds.getId("R.drawable.vanilla_right"));

				// Menu titles are three points smaller than the header's textSize.
				holder.title.setTextSize(textSize - 3);
				convertView.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(((MenuItem) menuItems.get(position)).title);
			return convertView;
		}
	}

	final void showLogoutDialog() {
		// The dialog is built on the current activity from AppContext rather than on the module
		// context, so it needs a live foreground activity.
		new CustomDialogBuilder((Context) AppContext.getCurrentActivity().get())
				.setMessage(AppEngine.getString(context, ResourceIds.getId("R.string._log_out_"))
						+ " ?")
				.setPositiveButton(ResourceIds.getId("R.string.positive"),
						new ConfirmLogoutDialogListener(this))
				.setNegativeButton(ResourceIds.getId("R.string.cancle"),
						new CancelLogoutDialogListener(this)).create()
				.show();
	}

	final void logout() {
		// AppContext.exit runs before the session logout unless AppConfig.stayOnLogout is set.
		if (!loggingOut) {
			if (!AppConfig.stayOnLogout)
				AppContext.exit();
			SessionManager.logout(context);
			loggingOut = true;
			// Handler() binds to the calling thread's Looper, so logout must run on a thread that
			// has one, such as the UI thread handling the dialog click.
			new Handler().postDelayed(new ResetLogoutFlagTask(this), 100L);
		}
	}

}
