/*
 * Builds the personal profile screen: a header with background, avatar, nickname, help icon and
 * logout button, and a three-column grid of menu entries. initModule sets the title, hides content
 * when a login is needed, and creates a CallbackTimer whose listener calls refreshUserInfo. It
 * then inflates and wires the views, attaches the grid adapter and fires the timer.
 * refreshUserInfo fills the avatar and nickname from the session's stored user JSON. On resume,
 * content visibility follows the login state and fresh user info is requested with this module as
 * the listener; onContactPicked fires the timer again. The small listener classes in this package
 * hold a reference to the module and call back into its package-private members.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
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
import com.dalrator.sdk.ui.module.userinfo.menu.AltLabelItem;
import com.dalrator.sdk.ui.module.userinfo.menu.CourierItem;
import com.dalrator.sdk.ui.module.userinfo.menu.EditProfileItem;
import com.dalrator.sdk.ui.module.userinfo.menu.HelpItem;
import com.dalrator.sdk.ui.module.userinfo.menu.LabelItem;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;
import com.dalrator.sdk.ui.module.userinfo.menu.PrimaryItem;
import com.dalrator.sdk.ui.module.userinfo.menu.ProfileHeaderItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModule5 extends SpotliveModule implements ContactPickListener {
	/**
	 * initMenuItems runs here, so menuItems is filled before initGrid's adapter reads its size.
	 */
	public UserInfoModule5(Context context) {
		super(context);
		this.initMenuItems();
		this.pendingItems = new ArrayList();
	}

	/**
	 * Static, so every instance shares it; onModuleDestroy resets it to false.
	 */
	public static boolean sVisible = false;
	SpotliveImageView helpIcon;
	/**
	 * Reuses and clears any existing list, so repeated calls don't duplicate entries. Only the
	 * logistics variant adds entries, so on other variants the list stays empty and the grid shows
	 * no cells. In logistics builds the order is primary, courier, one label entry, edit profile,
	 * then help, and grid positions follow that order.
	 */
	private void initMenuItems() {
		if (this.menuItems != null) {
			this.menuItems.clear();
		} else {
			this.menuItems = new ArrayList<MenuItem>();
		}
		accountItem = new ProfileHeaderItem(context);
		if (AppVariant.isLogistics()) {
			HelpItem helpItem = new HelpItem(context);
			EditProfileItem editItem = new EditProfileItem(context);
			CourierItem courierItem = new CourierItem(context);
			firstItem = new PrimaryItem(context);
			menuItems.add(firstItem);
			menuItems.add(courierItem);
			// Exactly one label entry is added: LabelItem when appSecret is empty, AltLabelItem
			// otherwise.
			if(AppConfig2.appSecret.equals("")){
				LabelItem lableItem = new LabelItem(context);
				menuItems.add(lableItem);
			}else{
				AltLabelItem lableItem2 = new AltLabelItem(context);
				menuItems.add(lableItem2);
			}
			menuItems.add(editItem);
			if(!"".equals("")){
			accountItem.setValue("");
			menuItems.add(accountItem);
			}
			menuItems.add(helpItem);
		}
	}

	/**
	 * Three below the base text size, for example 16 gives 13. The nickname, logout button and
	 * grid titles all use it.
	 */
	int textSize = AppConfig.baseTextSize - 3;
	ScrollView scrollView;
	RelativeLayout headerContainer;
	SpotliveImageView backgroundView;
	SpotliveImageView avatarView;
	TextView nicknameView;
	AyButton actionButton;
	private DalratorGridView gridView;
	LinearLayout.LayoutParams avatarLayoutParams;
	ImageLoadOptions imageOptions;

	MenuItem idItem;
	MenuItem firstItem;
	MenuItem accountItem;
	/**
	 * Raw list of MenuItem objects; GridAdapter reports its size as the cell count and casts each
	 * element back by position.
	 */
	List menuItems;
	List pendingItems;

	@Override
	public void initModule(final ActionEvent actionEvent) {
		SessionManager.prepare();
		resetModule();

		Item item = AppEngine.findItem(actionEvent.getItemId(),
				actionEvent.getParentId());
		if (item == null) {
			String no_retry_title = AppEngine.getString(context,
					ResourceIds.getId("R.string._personal_center_"));
			setTitle(no_retry_title);
		} else {
			setTitle(item.getTitle());
		}

		// When a login is needed, content is hidden and the shared loginRequired flag is set,
		// which stops onModuleResume from requesting user info.
		if (SessionManager.needsLogin(actionEvent, null, true)) {
			hideContent();
			LoginState.loginRequired = true;
		}

		userInfoLoader = new CallbackTimer(new RefreshCallback3(this));

		initViews();
		initGrid();
		
		startUserInfoLoader();
		
		// The scanner button appears only while logging is enabled.
		if(Logger.enabled){
			this.setupScannerButton();
		}
	}
	
	/**
	 * Repurposes the inherited rightButton: sets the scanner icon, shows and enables it, and
	 * routes taps to the QR scanner.
	 */
	private void setupScannerButton(){
		rightButton.setImageResource(ResourceIds.getId("R.drawable.scanner_icon"));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setEnabled(true);
		rightButton.setClickable(true);
		rightButton.setOnClickListener(new QrScanClickListener(this));
	}

	/**
	 * Fires the timer, whose listener calls refreshUserInfo. It runs at start and again on each
	 * onContactPicked.
	 */
	private void startUserInfoLoader() {
		userInfoLoader.sendTrigger();
	}

	/**
	 * Does nothing when no user JSON is stored or it doesn't parse. The image type picks the
	 * avatar source. A number above zero builds an image URL from a thumbnail request keyed by the
	 * user id. Otherwise the stored avatar URL is used, or the default drawable when that URL is
	 * null, empty or the text "null".
	 */
	final void refreshUserInfo() {
		String s = SessionManager.getUserJson();
		if (s != null) {
			UserInfo userInfo = UserInfo.parse(s);

			if (userInfo != null) {
				String strImgType = userInfo.getImageType();
				// Any parse failure, including a null or non-numeric type, leaves imgType at 0 and
				// falls through to the avatar URL branch. For example, "3" takes the thumbnail
				// path and "abc" does not.
				int imgType = 0;
				try {
					imgType = Integer.parseInt(strImgType);
				} catch (Exception exception) {

				}

				// The default drawable is also the placeholder passed to loadImage. Logistics
				// builds use their own icon, matching initViews.
				String defaultIcon = "R.drawable.profile";
				if (AppVariant.isLogistics()) {
					defaultIcon = "R.drawable.wuliushijie_default_icon";
				}

				// thumbnail from local thumbnail folder
				if (imgType > 0) {
					// The thumbnail request uses avatarThumbSize; the inherited currentItem and
					// the raw type string go into the URL.
					ImageRequest imageRequest = AppEngine.createImageRequest(userInfo
							.getId() + "", "1", AppConfig.avatarThumbSize, "avatar", "0_0");
					avatarView.setLoadFromNetwork(true);
					String userIcon = AppEngine.buildImageUrl(currentItem, strImgType, imageRequest);
					avatarView.loadImage("true", userIcon, imageRequest, imageOptions, Integer.valueOf(ResourceIds.getId(defaultIcon)));
				} else {

					String userIcon = userInfo.getAvatarUrl();
					if (userIcon == null || userIcon.equals("")
							|| userIcon.equals("null")) {
						avatarView.setLoadFromNetwork(false);
						avatarView.setImageResource(ResourceIds.getId(defaultIcon));
					} else {
						avatarView.setLoadFromNetwork(true);
						avatarView.loadImage("true", userIcon, null, imageOptions, Integer.valueOf(ResourceIds.getId(defaultIcon)), true);
						
					}
				}

				// An empty nickname is replaced by the localized no-nickname string.
				String nickname = userInfo.getNickname();
				String defaultString = (nickname.equals("") ? AppEngine.getString(context, ResourceIds
						.getId("R.string._no_nickname_")) : nickname);
				nicknameView.setText(defaultString);

				// When idItem is set, its value becomes prefix followed by number, for example "A"
				// and 123 give "A123". The adapter is then notified so the grid redraws.
				if (idItem != null) {
					idItem.setValue("" + userInfo.getIdPrefix() + userInfo.getIdNumber());
					gridAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void onModuleResume() {
		if (!SessionManager.isLoggedIn())
			hideContent();
		else
			showContent();

		if (!LoginState.loginRequired) {
			SessionManager.requestUserInfo(AppConfig.loginType, context,
					this);
		}
	}

	@Override
	public void recycle() {
		super.recycle();
		recycleViews.add(scrollView);
		recycleViews.add(avatarView);
		recycleViews.add(nicknameView);
	}

	/**
	 * Must follow initViews, because gridView is looked up there.
	 */
	private void initGrid() {
		gridAdapter = new GridAdapter(context);
		gridView.setAdapter(gridAdapter);
		
		gridView.setOnItemClickListener(new SettingsItemClickListener(this));
	}

	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
		sVisible = false;
	}

	// 退出登录
	final void showLogoutDialog() {
		new CustomDialogBuilder(context)
				.setMessage(AppEngine.getString(context, ResourceIds
						.getId("R.string._log_out_"))
						+ " ?")
				.setPositiveButton(
						ResourceIds.getId("R.string.positive"),
						new ConfirmLogoutListener(this))
				.setNegativeButton(ResourceIds.getId("R.string.cancle"),
						new CancelDialogListener(this)).create().show();
	}

	/**
	 * Set for about 100 ms after a logout; a logout call inside that window does nothing.
	 */
	boolean finishing = false;

	/**
	 * Finishes the host activity first unless keepActivityOnLogout is set; that cast needs the
	 * context to be an Activity. The session logout runs in both cases. The Handler is created
	 * with no Looper argument, so this must run on a thread that has a Looper, such as the main
	 * thread.
	 */
	final void logout() {
		if (!finishing) {
			if (!AppConfig.keepActivityOnLogout) {
				((Activity) context).finish();
			}
			SessionManager.logout(context);
			finishing = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finishing = false;
				}
			}, 100);
		}
	}

	private GridAdapter gridAdapter;
	/**
	 * Inflates the scroll view into the inherited contentLayout and wires every header view and
	 * the grid view. refreshUserInfo and initGrid depend on the fields set here.
	 */
	private void initViews() {
		scrollView = (ScrollView) View.inflate(context, ResourceIds
				.getId(""), null);
		contentLayout.addView(scrollView, layoutParams);

		headerContainer = (RelativeLayout) findView(scrollView, ResourceIds
				.getId(""));

		backgroundView = (SpotliveImageView) findView(scrollView,
				ResourceIds.getId(""));
		backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The header uses the theme header color when appSecret is empty and the userinfo_head_bg
		// drawable otherwise.
		if(AppConfig2.appSecret.equals("")){
			backgroundView.setBackgroundColor(ThemeColors.headerBackground);
		}else if (AppConfig2.appSecret.equals("")) {
			backgroundView.setBackgroundColor(ThemeColors.headerBackgroundAlt);
		} else {
			backgroundView.setImageResource(ResourceIds
					.getId("R.drawable.userinfo_head_bg"));
		}

		// Three equal columns with 1 px spacing: the two gaps come off the width first, so 1080 px
		// gives (1080 - 2) / 3 = 359 px.
		int columnWidth = (SpotliveTabBarRootActivity.getScreenWidth() - 2) / 3;

		gridView = (DalratorGridView) findView(scrollView,
				ResourceIds.getId(""));

		// The grid's own background shows through the 1 px gaps as divider lines between cells.
		gridView.setBackgroundColor(context.getResources().getColor(ResourceIds.getId("R.color.gary_fengexian")));
		
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		
		gridView.setColumnWidth(columnWidth);
		gridView.setNumColumns(3);
		
		actionButton = (AyButton) findView(scrollView,
				ResourceIds.getId(""));
		
		// Button style depends on appSecret, as the header background does; only the normal-state
		// drawable differs between the two branches.
		if(AppConfig2.appSecret.equals("")){
			actionButton.setStyle(
					ResourceIds
							.getId("R.drawable.bg_aybutton_orange_wuliushijie"),
					ResourceIds.getId("R.drawable.lable_unseclect"),
					Color.BLACK, ThemeColors.textColor);
		}else{
			actionButton.setStyle(
					ResourceIds
							.getId(""),
					ResourceIds.getId("R.drawable.lable_unseclect"),
					Color.BLACK, ThemeColors.textColor);
		}
		actionButton
				.setButtonText("");
		actionButton.setButtonTextSize(textSize);

		actionButton.setOnClickListener(new LogoutClickListener(this));

		// 实例化imageloadparams
		int imageSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		int imageLayoutWidth = imageSize;
		int imageLayoutHeight = imageSize;

		avatarLayoutParams = new LinearLayout.LayoutParams(
				imageLayoutWidth, imageLayoutHeight);

		avatarLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		imageOptions = new ImageLoadOptions();
		imageOptions.setWidth(imageSize);
		imageOptions.setHeight(imageSize);

		// 实例化imageview
		avatarView = (SpotliveImageView) scrollView
				.findViewById(ResourceIds.getId(""));

		avatarView.setLayoutParams(avatarLayoutParams);
		avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		avatarView.setRounded(true);

		String defaultIcon = "R.drawable.profile";
		if (AppVariant.isLogistics()) {
			defaultIcon = "R.drawable.wuliushijie_default_icon";
		}

		// Shows the default icon straight away, so the header isn't blank before the first
		// refresh.
		avatarView.setImageResource(ResourceIds.getId(defaultIcon));

		// Seven twenty-fourths of the screen height. Multiplying before dividing keeps integer
		// precision, so 1920 * 7 / 24 = 560 px.
		int headerContainerHeight = SpotliveTabBarRootActivity.getScreenHeight() * 7 / 24;
		LinearLayout.LayoutParams headerContainerlayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerContainerHeight);
		headerContainerlayoutParams.gravity = Gravity.CENTER;
		headerContainer.setLayoutParams(headerContainerlayoutParams);

		// The avatar has its own listener below, so taps on it go to AvatarClickListener4 rather
		// than the header's listener.
		headerContainer.setOnClickListener(new ActionClickListener(this));

		avatarView.setOnClickListener(new AvatarClickListener4(this));

		nicknameView = (TextView) scrollView.findViewById(ResourceIds
				.getId(""));
		nicknameView.setTextSize(textSize);
		nicknameView.setTextColor(ThemeColors.textColor);

		helpIcon = (SpotliveImageView) findView(scrollView,
				ResourceIds.getId(""));
		helpIcon.setImageResource(ResourceIds
				.getId(""));
		
		helpIcon.setOnClickListener(new ServiceClickListener(this));
	}

	/**
	 * Holds a grid cell's image, title and subtitle in the cell's tag, so reused cells skip the
	 * findViewById lookups.
	 */
	class ViewHolder {
		SpotliveImageView image;
		TextView title;
		TextView subtitle;
	}

	/**
	 * Draws menuItems as grid cells. Icons are one eighth of the screen width and cells one third
	 * of it tall, so 1080 px gives 135 px icons in 360 px cells.
	 */
	class GridAdapter extends BaseAdapter {
		int columnWidth = 0;
		Context context;
		ImageLoadOptions imageOptions;
		LinearLayout.LayoutParams imageLayoutParams;
		AbsListView.LayoutParams itemLayoutParams;

		public GridAdapter(Context context) {
			this.context = context;
			columnWidth = SpotliveTabBarRootActivity.getScreenWidth() / 8;

			imageOptions = new ImageLoadOptions();
			imageOptions.setWidth(columnWidth);
			imageOptions.setHeight(columnWidth);

			imageLayoutParams = new LinearLayout.LayoutParams(columnWidth,
					columnWidth);
			imageLayoutParams.gravity = Gravity.CENTER;

			itemLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					SpotliveTabBarRootActivity.getScreenWidth() / 3);
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the MenuItem, so callers wanting the entry must index
			// menuItems themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View itemView;
			if (convertView == null) {
				holder = new ViewHolder();
				itemContainer = (RelativeLayout) View.inflate(context,
						ResourceIds
								.getId("R.layout.touch_gridview_3x3_img_title_sub"),
						null);
				itemContainer.setGravity(Gravity.CENTER);
				holder.image = (SpotliveImageView) itemContainer
						.findViewById(ResourceIds
								.getId("R.id.touch_gridview_3x3_img_title_sub_img"));
				holder.title = (TextView) itemContainer
						.findViewById(ResourceIds
								.getId("R.id.touch_gridview_3x3_img_title_sub_title"));
				holder.subtitle = (TextView) itemContainer
						.findViewById(ResourceIds
								.getId("R.id.touch_gridview_3x3_img_title_sub_subtitle"));

				holder.image.setLayoutParams(imageLayoutParams);

				holder.title.setTextColor(AppConfig.titleColor);
				holder.subtitle.setTextColor(AppConfig.subtitleColor);

				holder.title.setTextSize(textSize);
				// Cells show only icon and title; the subtitle stays hidden.
				holder.subtitle.setVisibility(View.GONE);

				holder.title.setSingleLine();
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				
				itemContainer.setLayoutParams(itemLayoutParams);

				itemView = itemContainer;

				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				itemView = convertView;
			}

			MenuItem menuItem = (MenuItem) menuItems.get(position);
			holder.title.setText(menuItem.title);
			holder.image.setImageDrawable(menuItem.icon);

			return itemView;
		}
		RelativeLayout itemContainer;
	}

	public static boolean sLoading = false;
	/**
	 * Recreated on each initModule, so startUserInfoLoader must not run before initModule.
	 */
	CallbackTimer userInfoLoader;

	/**** Callbacks *******/
	@Override
	public void onContactPicked(String triggerName) {
		startUserInfoLoader();
	}
	
	
}
