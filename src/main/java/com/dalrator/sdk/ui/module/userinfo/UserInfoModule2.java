/*
 * Builds a user-info page: a list whose header shows the user's name (or company name in the
 * company variant) over a banner with an avatar, followed by menu rows, plus an exit layout and,
 * when logging is off, a scanner button. initModule must run before the rest: it creates the
 * loader whose trigger calls loadAvatar and inflates the header views that loadAvatar writes into.
 * onModuleResume registers this module with SessionManager.requestUserInfo as its
 * ContactPickListener, and onContactPicked refreshes the header and may open the login module.
 * Logout goes exit layout, confirmation dialog, performLogout, with logoutInProgress blocking
 * repeats until ResetPromptFlagTask clears it.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.module.organization.AccountSettings;
import com.dalrator.sdk.ui.module.userinfo.menu.AddressItem;
import com.dalrator.sdk.ui.module.userinfo.menu.ChatItem;
import com.dalrator.sdk.ui.module.userinfo.menu.HelpItem;
import com.dalrator.sdk.ui.module.userinfo.menu.LogoutItem;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.PinnedSectionListView;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModule2 extends SpotliveModule implements
		ContactPickListener {
	LinearLayout pageLayout;
	ImageLoadOptions imageSizeConfig;
	ImageView headImage;
	SpotliveImageView avatarView;
	LinearLayout exitLayout;
	private View headerView;
	ListView listView;
	/**
	 * Raw list of MenuItem objects; its order is the row order in the adapter, and list positions
	 * are offset by one for the header view.
	 */
	List menuItems;
	TextView companyNameView;

	UserInfo currentUser;
	/**
	 * Created in initModule, so refreshLoader and onContactPicked need initModule to have run
	 * first.
	 */
	CallbackTimer loader;
	/**
	 * One below the default text size for the header name; menu row titles use three less than
	 * this.
	 */
	int nameTextSize = AppConfig.defaultTextSize - 1;

	@Override
	public void recycle() {
		// After the base class's own recycling, hands this page's inflated views to the inherited
		// recycleViews collection.
		super.recycle();
		recycleViews.add(pageLayout);
		recycleViews.add(headerView);
		recycleViews.add(avatarView);
		recycleViews.add(headImage);
		recycleViews.add(exitLayout);
	}

	/**
	 * Fallback text for an empty name; the constructor blanks it outside the company variant, so
	 * there an empty name shows nothing.
	 */
	private String defaultCompanyName = "未设置公司名称";

	@Override
	public void onContactPicked(String jsonString) {
		// Triggers the loader first so the header is reloaded from SessionManager's stored JSON,
		// then decides whether a login prompt is needed.
		refreshLoader();
		checkLogin(jsonString);
	}

	/**
	 * Static and set only to true within this class, so once any instance prompts, checkLogin
	 * returns at once for every instance for the rest of the process.
	 */
	private static boolean loginPrompted = false;

	/**
	 * A null jsonString keeps the previous currentUser; a missing user counts as having no name.
	 * Example: company variant with company name "" gives has_name false, so unless
	 * LoginState.loginRequired is set, the login module is opened once.
	 */
	public void checkLogin(String jsonString) {
		if (loginPrompted) {
			return;
		}
		if (jsonString != null) {
			currentUser = UserInfo.parse(jsonString);
		}
		boolean has_name = false;
		if (currentUser != null) {
			String name = AppVariant.isCompanyApp() ? currentUser.getCompanyName() : currentUser.getName();
			if (name == null || "".equals(name)) {
				has_name = false;
			} else {
				has_name = true;
			}
		}
		if (!has_name && !LoginState.loginRequired) {
			loginPrompted = true;
			if (AppVariant.isCompanyApp()) {
				openModule(null, null, "", "", null);
			} else {
				AccountSettings.setLoginMode(true);
				openModule(null, null, "", "", null);
			}
		}
	}

	/**
	 * initMenuItems reads the context set by the super constructor, so it must come after
	 * super(context).
	 */
	public UserInfoModule2(Context context) {
		super(context);

		initMenuItems();
		if (!AppVariant.isCompanyApp()) {
			defaultCompanyName = "";
		}
	}

	/**
	 * Clearing an existing list instead of replacing it keeps the adapter's reference valid. Rows
	 * are address, chat (company variant only), logout and help, so four rows in the company
	 * variant and three otherwise.
	 */
	private void initMenuItems() {
		if (menuItems != null)
			menuItems.clear();
		else
			menuItems = new ArrayList();

		AddressItem address = new AddressItem(context);
		LogoutItem logout = new LogoutItem(context);
		HelpItem help = new HelpItem(context);
		menuItems.add(address);
		if (AppVariant.isCompanyApp()) {
			ChatItem chat = new ChatItem(context);
			menuItems.add(chat);
		}
		menuItems.add(logout);
		menuItems.add(help);
	}

	private void refreshLoader() {
		loader.sendTrigger();
	}

	@Override
	public void onModuleResume() {
		// Switches the login prompt on every resume to match the current session state.
		if (!SessionManager.isLoggedIn()) {
			showLoginPrompt();
		} else {
			hideLoginPrompt();
		}

		if (!LoginState.loginRequired) {
			SessionManager.requestUserInfo(AppConfig.userInfoUrl, context, this);
		}
	}

	@Override
	public void initModule(ActionEvent actionEvent) {
		// Order matters: loader exists before refreshLoader calls it, and initHeaderViews runs
		// before the trigger so companyNameView and avatarView exist when loadAvatar uses them.
		SessionManager.prepare();
		// With no matching item the title is blank instead of failing.
		Item item = AppEngine
				.findItem(actionEvent.getItemId(), actionEvent.getParentId());
		if (item == null) {
			setTitle("");
		} else {
			setTitle(item.getTitle());
		}
		if (SessionManager.needsLogin(actionEvent, null, true)) {
			showLoginPrompt();
			LoginState.loginRequired = true;
		}

		loader = new CallbackTimer(new ProfileRefreshCallback(UserInfoModule2.this));
		initHeaderViews();
		refreshLoader();

		// The scanner button is added only while logging is disabled.
		if (!Logger.enabled) {
			initScannerButton();
		}
	}

	/**
	 * Reads the stored user JSON; nothing changes when it or the parsed user is null. An empty
	 * name falls back to defaultCompanyName.
	 */
	final void loadAvatar() {
		String info_json = SessionManager.getUserJson();
		if (info_json != null) {
			currentUser = UserInfo.parse(info_json);

			if (currentUser != null) {
				if (AppVariant.isCompanyApp()) {
					String companyName = currentUser.getCompanyName();
					if (companyName == null || "".equals(companyName)) {
						companyName = defaultCompanyName;
					}
					companyNameView.setText(companyName);
				} else {
					String name = currentUser.getName();
					if (name == null || "".equals(name)) {
						name = defaultCompanyName;
					}
					companyNameView.setText(name);
				}

				String avatarIds = currentUser.getAvatarId();
				int avatarInt = 0;
				// A null or non-numeric avatar id makes parseInt throw; the catch leaves avatarInt
				// at 0, sending control to the URL branch. Example: "42" gives 42 and the
				// image-request path; "abc" gives 0.
				try {
					avatarInt = Integer.parseInt(avatarIds);
				} catch (Exception e) {
				}
				if (avatarInt > 0) {// 使用 图片id 作为头像
					Logger.log("AvatarURL", "avatarInt --> " + avatarInt);
					ImageRequest ir = AppEngine.createImageRequest(
							currentUser.getId() + "", "1", AppConfig.imageCategory,
							"avatar", "0_0");

					avatarView.setRounded(true);
					avatarView.setBordered(true);
					String avatarUrl = AppEngine.buildImageUrl(currentItem,
							avatarIds, ir);
					avatarView.loadImage("true",
							avatarUrl, ir, imageSizeConfig,
							ResourceIds.getId("R.drawable.toubiao_user_icon"));
				} else {

					String url = currentUser.getAvatarUrl();
					Logger.log("AvatarURL", "AvatarURL --> " + url);

					// The literal string "null" is treated like a missing URL; then the default
					// icon is shown without rounding or border.
					if (url != null && !url.equals("") && !url.equals("null")) {
						avatarView.setRounded(true);
						avatarView.setBordered(true);
						avatarView.loadImage("true", url,
								null, imageSizeConfig,
								ResourceIds.getId("R.drawable.toubiao_user_icon"), true);
					} else {
						avatarView.setRounded(false);
						avatarView.setBordered(false);
						avatarView.setImageResource(ResourceIds
								.getId("R.drawable.toubiao_user_icon"));
					}
				}
			}
		}
	}

	private void initHeaderViews() {
		pageLayout = (LinearLayout) View.inflate(context,
				ResourceIds.getId("R.layout.userinfo_toubiao_layout"), null);
		contentLayout.addView(pageLayout, layoutParams);

		exitLayout = (LinearLayout) pageLayout
				.findViewById(ResourceIds.getId("R.id.userinfo_toubiao_exit_layout"));
		exitLayout.setEnabled(true);
		exitLayout.setOnClickListener(new LogoutClickListener3(UserInfoModule2.this));

		listView = (ListView) pageLayout
				.findViewById(ResourceIds.getId("R.id.userinfo_toubiao_list"));

		headerView = View.inflate(context,
				ResourceIds.getId("R.layout.item_main_viewheader"), null);

		companyNameView = (TextView) findView(headerView, ResourceIds.getId("R.id.toubiao_company_name"));
		companyNameView.setText(defaultCompanyName);
		companyNameView.setTextColor(Color.WHITE);
		companyNameView.setTextSize(nameTextSize);
		companyNameView.setSingleLine();
		headImage = (ImageView) headerView.findViewById(ResourceIds.getId("R.id.path_headimage"));
		avatarView = (SpotliveImageView) headerView.findViewById(ResourceIds.getId("R.id.toubiao_userinfo"));

		if (!AppVariant.isCompanyApp()) {
			headImage.setImageResource(ResourceIds
					.getId("R.drawable.toubiao_theme_bg"));

		}

		// Avatar size is a quarter of the screen width. Example at width 1080: cawh 270, avatar
		// box 324 by 270, banner 1080 by 540, avatar margins left 756 (right edge at 1080) and top
		// 338, name margins left 54 and top 405.
		int cawh = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		imageSizeConfig = new ImageLoadOptions();
		imageSizeConfig.setWidth(cawh);
		imageSizeConfig.setHeight(cawh);

		int widthPixels = SpotliveTabBarRootActivity.getScreenWidth();
		int heightPixels = SpotliveTabBarRootActivity.getScreenWidth() / 2;

		RelativeLayout.LayoutParams avatarParam = new RelativeLayout.LayoutParams(
				(cawh + cawh / 5), cawh);
		RelativeLayout.LayoutParams headImageParam = new RelativeLayout.LayoutParams(
				widthPixels, heightPixels);

		// 右对齐
		avatarParam.setMargins(widthPixels - cawh - cawh / 5, heightPixels - cawh * 3 / 4, 0, 0);

		RelativeLayout.LayoutParams companyNameParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// 左对齐
		companyNameParam.setMargins(cawh / 5, heightPixels - cawh / 2, 0, 0);
		companyNameView.setLayoutParams(companyNameParam);
		companyNameView.setLines(2);

		avatarView.setLayoutParams(avatarParam);
		headImage.setLayoutParams(headImageParam);
		avatarView.setOnClickListener(new LoginClickListener(UserInfoModule2.this));

		// The header is added before setAdapter, which older ListView versions require; it is also
		// why list positions sit one past menuItems indices.
		listView.addHeaderView(headerView);
		ItemListAdapter adapter = new ItemListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener2(UserInfoModule2.this));
	}

	private void initScannerButton() {
		rightButton.setImageResource(ResourceIds.getId("R.drawable.scanner_icon"));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setEnabled(true);
		rightButton.setClickable(true);
		rightButton.setOnClickListener(new ScannerClickListener2(UserInfoModule2.this));
	}

	class ItemListAdapter extends BaseAdapter implements
			PinnedSectionListView.PinnedSectionAdapter {
		public ItemListAdapter() {
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks resolve rows by position, not id.
			return 0;
		}

		@Override
		public boolean isPinnedViewType(int viewType) {
			// No view type is pinned, so the pinned-section list behaves as a plain list here.
			return false;
		}

		/**
		 * Inflation and the per-row constant styling (arrow icon, text size, background) happen
		 * only for new rows; recycled rows reuse the tagged ViewHolder and only get their title
		 * reset.
		 */
		@Override
		public View getView(int i, View v, ViewGroup viewGroup) {
			ViewHolder vh;
			if (v == null) {
				vh = new ViewHolder();
				v = View.inflate(context, ResourceIds
						.getId("R.layout.userinfo_weidao_list_item"), null);

				vh.titleView = (TextView) v.findViewById(ResourceIds.getId(
						"R.id.userinfo_weidao_list_item_name"));
				vh.iconView = (SpotliveImageView) v.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_img"));
				vh.iconView.setImageResource(ResourceIds
						.getId("R.drawable.vanilla_right"));
				vh.titleView.setTextSize(nameTextSize - 3);
				v.setBackgroundResource(ResourceIds
						.getId("R.drawable.listview_bg_item"));
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			vh.titleView.setText(((MenuItem) menuItems.get(i)).title);

			return v;
		}
	}

	final void showLogoutDialog() {
		// Builds the dialog on the activity returned by AppContext.getCurrentActivity() rather
		// than this module's context; the message is the logout string followed by " ?".
		CustomDialogBuilder builder = new CustomDialogBuilder(
				(Context) AppContext.getCurrentActivity().get());
		builder.setMessage(AppEngine.getString(
				context, ResourceIds.getId("R.string._log_out_")) + " ?")
				.setPositiveButton(ResourceIds.getId("R.string.positive"),
						new LogoutConfirmListener2(UserInfoModule2.this))
				.setNegativeButton(ResourceIds.getId("R.string.cancle"),
						new CancelDialogListener2(UserInfoModule2.this)).create().show();
	}

	/**
	 * Returns at once while a logout is in progress, so repeated confirmations within 100 ms are
	 * ignored. Unless AppConfig.keepDataOnLogout is set, AppContext.exit() runs before the session
	 * logout.
	 */
	final void performLogout() {
		if (logoutInProgress)
			return;
		if (!AppConfig.keepDataOnLogout)
			AppContext.exit();
		SessionManager.logout(context);
		logoutInProgress = true;
		// allow another logout after a short delay
		new Handler().postDelayed(new ResetPromptFlagTask(UserInfoModule2.this), 100L);
	}

	/**
	 * Set by performLogout and cleared only by ResetPromptFlagTask.
	 */
	boolean logoutInProgress = false;
}
