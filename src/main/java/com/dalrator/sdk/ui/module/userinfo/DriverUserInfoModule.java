/*
 * Builds a user profile screen from an inflated layout with a header (avatar and name), a menu
 * list and an exit button, then fills in the avatar and name from the stored session user.
 * initModule sets the title and the login prompt and creates the CallbackTimer before it builds
 * the views, the adapter and the first profile load, because the refresh and the listeners read
 * those fields. The small listener classes in this package call back into the module through
 * openModule, showLogoutDialog, exitAndLogout and refreshProfile. exitInProgress is set by
 * exitAndLogout and cleared 100 ms later by DriverExitResetRunnable, which drops repeated logout
 * requests.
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
import com.dalrator.sdk.ui.module.userinfo.menu.AddressItem;
import com.dalrator.sdk.ui.module.userinfo.menu.BankItem;
import com.dalrator.sdk.ui.module.userinfo.menu.HelpItem;
import com.dalrator.sdk.ui.module.userinfo.menu.LogoutItem;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;
import com.dalrator.sdk.ui.module.userinfo.menu.OrderItem;
import com.dalrator.sdk.ui.module.userinfo.menu.ProfileHeaderItem;
import com.dalrator.sdk.ui.module.userinfo.menu.SettingsItem;
import com.dalrator.sdk.ui.module.userinfo.menu.WalletItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.BadgeView;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class DriverUserInfoModule extends SpotliveModule implements ContactPickListener {
    RelativeLayout profileLayout;
    /**
     * Shared text size for the name, the exit button and the menu rows, three points below
     * AppConfig.baseTextSize. For example, a base of 16 gives 13, menu value text uses 12 and
     * badges use 11.
     */
    int textSize = AppConfig.baseTextSize - 3;
    /**
     * Set by buildViews and read by DriverItemClickListener to subtract header rows; recycle sets
     * it to null.
     */
    AyListView menuList;
    DriverMenuAdapter menuAdapter;
    /**
     * Timer whose trigger runs refreshProfile through DriverProfileRefreshListener. It is created
     * in initModule, so loadProfile must not run before that.
     */
    CallbackTimer profileLoader;
    /**
     * Raw list of MenuItem objects that backs both DriverMenuAdapter and DriverItemClickListener.
     * When it already exists, initMenu clears and refills it instead of replacing it.
     */
    List menuItems;
    AyButton exitButton;
    /**
     * When non-null, refreshProfile writes province plus city into this item and tells the adapter
     * to redraw.
     */
    MenuItem infoItem;
    /**
     * ProfileHeaderItem created by initMenu. It is added to menuItems only when the final check in
     * initMenu passes.
     */
    MenuItem footerItem;
    /**
     * True from a logout until DriverExitResetRunnable runs 100 ms later. While it is set,
     * exitAndLogout returns at once.
     */
    boolean exitInProgress = false;
    /**
     * Static, so every instance shares it; onModulePause sets it back to false.
     */
    public static boolean sharedFlagLoggedOut = false;
    ScrollView rootScrollView;
    LinearLayout.LayoutParams avatarParams;
    ImageLoadOptions avatarLoadOptions;
    SpotliveImageView avatarView;
    TextView usernameView;
    TextView incomeTitleView;
    TextView incomeValueView;
    SpotliveImageView headerBgView;
    public static boolean refreshing = false;
    List pendingItems;

    @Override
    public void initModule(ActionEvent action) {
        // Called before the needsLogin check and the profile load, which both read SessionManager.
        SessionManager.prepare();

        // The title comes from the configured item for this action; when there is no such item,
        // the localized default string is used.
        Item module = AppEngine.findItem(action.getItemId(), action.getParentId());
        if (module == null) {
            setTitle(AppEngine.getString(context, ResourceIds.getId("R.string._personal_center_")));
        } else {
            setTitle(module.getTitle());
        }
        // When a login is required, the prompt is shown and LoginState.loginRequired is set. That
        // flag makes onModuleResume skip its user info request.
        if (SessionManager.needsLogin(action, null, true)) {
            showLoginPrompt();
            LoginState.loginRequired = true;
        }
        // Order matters: the timer must exist before loadProfile, and buildViews must run before
        // setupMenuList and the refresh, since both read menuList and avatarView.
        profileLoader = new CallbackTimer(new DriverProfileRefreshListener(this));
        buildViews();
        setupMenuList();
        loadProfile();
        // The scan button in the title bar is added only when Logger.enabled is false.
        if (!Logger.enabled) {
            setupScanButton();
        }
    }

    // ==================== Constructor ====================

    public DriverUserInfoModule(Context ctx) {
        super(ctx);
        // initMenu runs in the constructor, before initModule, so menuItems is filled by the time
        // setupMenuList attaches the adapter.
        initMenu();
        pendingItems = new ArrayList();
    }

    private void initMenu() {
        // An existing list is cleared rather than appended to, so calling initMenu again rebuilds
        // the menu from scratch.
        if (menuItems != null) {
            menuItems.clear();
        } else {
            menuItems = new ArrayList();
        }

        footerItem = new ProfileHeaderItem(context);

        // Fixed variant: always wallet, address, orders, settings and logout, in that order. In
        // this variant the adapter also draws a divider on row 1, the address row.
        if (AppVariant.usesFixedMenu()) {
            WalletItem walletMenu = new WalletItem(context);
            OrderItem orderMenu = new OrderItem(context);
            AddressItem addressMenu = new AddressItem(context);
            SettingsItem settingsMenu = new SettingsItem(context);
            LogoutItem logoutMenu = new LogoutItem(context);
            menuItems.add(walletMenu);
            menuItems.add(addressMenu);
            menuItems.add(orderMenu);
            menuItems.add(settingsMenu);
            menuItems.add(logoutMenu);
        } else {
            boolean hasPoints = !AppConfig2.appSecret.equals("");
            if (hasPoints && AppConfig2.appSecret.equals("")) {
            }
            boolean hasOrders = !AppConfig2.appSecret.equals("") && !AppConfig2.appSecret.equals("");
            boolean hasWallet = !AppConfig2.appSecret.equals("");

            // Address, settings, logout and help are always added. Wallet, orders and bank depend
            // on AppConfig2.appSecret being non-empty: when it is non-empty there are seven rows
            // (wallet, orders, address, bank, settings, logout, help), otherwise four.
            AddressItem addressMenu = new AddressItem(context);
            SettingsItem settingsMenu = new SettingsItem(context);
            LogoutItem logoutMenu = new LogoutItem(context);
            HelpItem helpMenu = new HelpItem(context);

            if (hasWallet) {
                menuItems.add(new WalletItem(context));
            }
            if (hasOrders) {
                menuItems.add(new OrderItem(context));
            }
            menuItems.add(addressMenu);
            if (hasPoints) {
                menuItems.add(new BankItem(context));
            }
            menuItems.add(settingsMenu);
            menuItems.add(logoutMenu);
            menuItems.add(helpMenu);
        }

        if (!"".equals("")) {
            footerItem.setValue("");
            menuItems.add(footerItem);
        }
    }

    @Override
    public void onContactPicked(String phone) {
        loadProfile();
    }

    private void loadProfile() {
        // Goes through the CallbackTimer instead of calling refreshProfile directly, so the
        // refresh runs when the timer fires its trigger.
        profileLoader.sendTrigger();
    }

    final void refreshProfile() {
        // Reads the stored user JSON and updates the avatar, the nickname and the optional
        // location row. It does nothing if the JSON is null or does not parse to a UserInfo.
        String userId = SessionManager.getUserJson();
        if (userId != null) {
            UserInfo info = UserInfo.parse(userId);
            if (info != null) {
                // The value in phone is parsed as an int. "12" is positive, so the avatar is built
                // from it over the network. "0", "abc" or null leave hasPhone false (the exception
                // is swallowed), and the code falls through to the avatar URL.
                String phone = info.getAvatarId();
                boolean hasPhone = false;
                try {
                    hasPhone = Integer.parseInt(phone) > 0;
                } catch (Exception e) {
                }
                avatarView.setRounded(true);

                if (hasPhone) {
                    // The request key is the user id as a string (id 42 gives "42"). The image URL
                    // is then built from currentItem, the parsed value and this request, and the
                    // profile drawable is the fallback.
                    ImageRequest imageReq = AppEngine.createImageRequest(new StringBuilder(String.valueOf(info.getId())).toString(), "1", AppConfig.imageDomain, "avatar", "0_0");
                    avatarView.setLoadFromNetwork(true);
                    String imageUrl = AppEngine.buildImageUrl(currentItem, phone, imageReq);
                    avatarView.loadImage("true", imageUrl, imageReq, avatarLoadOptions, Integer.valueOf(ResourceIds.getId("R.drawable.profile")));
                } else {
                    String avatarUrl = info.getAvatarUrl();
                    boolean hasAvatarUrl = false;
                    // Null, empty and the literal text "null" all count as no avatar URL, so a
                    // serialized null falls back to the bundled profile drawable without a network
                    // load.
                    if (avatarUrl != null && !avatarUrl.equals("") && !avatarUrl.equals("null")) {
                        hasAvatarUrl = true;
                    }
                    if (hasAvatarUrl) {
                        avatarView.setLoadFromNetwork(true);
                        avatarView.loadImage("true", avatarUrl, null, avatarLoadOptions, Integer.valueOf(ResourceIds.getId("R.drawable.profile")), true);
                    } else {
                        avatarView.setLoadFromNetwork(false);
                        avatarView.setImageResource(ResourceIds.getId("R.drawable.profile"));
                    }
                }

                String cachedName = info.getNickname();
                // An empty nickname is replaced with the localized no-nickname string before it is
                // shown.
                if (cachedName.equals("")) {
                    cachedName = AppEngine.getString(context, ResourceIds.getId("R.string._no_nickname_"));
                }
                usernameView.setText(cachedName);

                if (infoItem != null) {
                    // The location text is the province followed directly by the city, with no
                    // separator. notifyDataSetChanged makes the list redraw the row with the new
                    // value.
                    String location = new StringBuilder(String.valueOf(info.getProvince())).append(info.getCity()).toString();
                    infoItem.setValue(location);
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onModuleResume() {
        // On every resume, the login prompt is shown or hidden to match SessionManager.isLoggedIn.
        if (!SessionManager.isLoggedIn()) {
            showLoginPrompt();
        } else {
            hideLoginPrompt();
        }

        // User info is requested with this module as the callback only while
        // LoginState.loginRequired is false; initModule sets it to true when a login is needed.
        if (!LoginState.loginRequired) {
            SessionManager.requestUserInfo(AppConfig.loginModuleId, context, this);
        }
    }

    @Override
    public void recycle() {
        // After the superclass cleanup, the list reference is dropped and the root, avatar and
        // text views are queued in recycleViews.
        super.recycle();
        if (menuList != null) {
            menuList = null;
        }
        recycleViews.add(rootScrollView);
        recycleViews.add(avatarView);
        recycleViews.add(usernameView);
        recycleViews.add(incomeTitleView);
        recycleViews.add(incomeValueView);
    }

    private void setupMenuList() {
        // Needs buildViews to have set menuList first. The item listener reads menuList and
        // menuItems back through this module.
        menuAdapter = new DriverMenuAdapter();
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new DriverItemClickListener(this));
    }

    @Override
    public void onModulePause() {
        super.onModulePause();
        // Setting this static flag affects every instance, not only the one being paused.
        sharedFlagLoggedOut = false;
    }

    final void showLogoutDialog() {
        // The message is the localized log-out string plus " ?". Confirm leads to exitAndLogout
        // through DriverLogoutPositiveListener; cancel only dismisses the dialog.
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        String logoutMsg = AppEngine.getString(context, ResourceIds.getId("R.string._log_out_"));
        dialog.setMessage(new StringBuilder(String.valueOf(logoutMsg)).append(" ?").toString())
                .setPositiveButton(ResourceIds.getId("R.string.positive"), new DriverLogoutPositiveListener(this))
                .setNegativeButton(ResourceIds.getId("R.string.cancle"), new DriverLogoutNegativeListener(this))
                .create().show();
    }

    final void exitAndLogout() {
        // Double-logout guard: a second call within the 100 ms window, such as a quick repeated
        // confirm, returns here without doing anything.
        if (exitInProgress) {
            return;
        }
        // Unless AppConfig.keepActivityOnLogout is set, context is cast to Activity and finished,
        // so context must be an Activity on that path. The session is logged out in both cases.
        if (!AppConfig.keepActivityOnLogout) {
            ((Activity) context).finish();
        }
        SessionManager.logout(context);
        // The flag is set after logout and cleared by a Handler post 100 ms later. new Handler()
        // binds to the calling thread's Looper, which here is the UI thread running the dialog
        // click.
        exitInProgress = true;
        new Handler().postDelayed(new DriverExitResetRunnable(this), 100L);
    }

    private void buildViews() {
        // The inflated root is added to contentLayout with the module's layoutParams, and all
        // later view lookups search inside it.
        rootScrollView = (ScrollView) View.inflate(context, ResourceIds.getId("R.layout.userinfo_shunfengche_siji"), null);
        contentLayout.addView(rootScrollView, layoutParams);

        // One section of the layout is hidden outright. The two accent-colored text views below
        // are also emptied and hidden, so only the name shows under the avatar.
        rootScrollView.findViewById(ResourceIds.getId("R.id.userinfo_siji_shourulayout")).setVisibility(View.GONE);

        profileLayout = (RelativeLayout) findView(rootScrollView, ResourceIds.getId("R.id.userinfo_siji_layout"));

        headerBgView = (SpotliveImageView) findView(rootScrollView, ResourceIds.getId("R.id.userinfo_head_bg"));
        headerBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (AppVariant.usesPlainHeader()) {
            headerBgView.setImageResource(ResourceIds.getId(""));
        } else {
            headerBgView.setImageResource(ResourceIds.getId("R.drawable.yuanfang_userinfo_bg"));
        }

        menuList = (AyListView) rootScrollView.findViewById(ResourceIds.getId("R.id.userinfo_siji_list"));
        exitButton = (AyButton) findView(rootScrollView, ResourceIds.getId("R.id.userinfo_siji_exit_txt"));
        // Two drawables, then black and the theme button text color, style the exit button.
        exitButton.setStyle(
                ResourceIds.getId("R.drawable.bg_aybutton_blue"),
                ResourceIds.getId("R.drawable.lable_unseclect"),
                Color.BLACK,
                ThemeColors.buttonTextColor);
        // The button text is set to empty and sized with textSize; a tap opens the logout
        // confirmation dialog.
        exitButton.setButtonText("");
        exitButton.setButtonTextSize(textSize);
        exitButton.setOnClickListener(new DriverLogoutClickListener(this));

        int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
        // The avatar is a square one fifth of the screen width: 1080 px gives 216 by 216. The same
        // size goes into avatarLoadOptions so that loaded images match the view.
        int avatarSize = screenWidth / 5;
        avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarParams.gravity = Gravity.CENTER_HORIZONTAL;
        avatarLoadOptions = new ImageLoadOptions();
        avatarLoadOptions.setWidth(avatarSize);
        avatarLoadOptions.setHeight(avatarSize);

        avatarView = (SpotliveImageView) rootScrollView.findViewById(ResourceIds.getId("R.id.userinfo_siji_img"));
        avatarView.setLayoutParams(avatarParams);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The header block fills the full width and a third of the screen height: 1920 px gives
        // 640 px.
        int profileHeight = SpotliveTabBarRootActivity.getScreenHeight() / 3;
        LinearLayout.LayoutParams profileLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, profileHeight);
        profileLayoutParams.gravity = Gravity.CENTER;
        profileLayout.setLayoutParams(profileLayoutParams);

        // The header and the avatar call the same openModule target. The avatar's own listener
        // takes taps on the avatar, and the layout's listener takes taps on the rest of the
        // header.
        profileLayout.setOnClickListener(new DriverHeaderClickListener(this));
        avatarView.setOnClickListener(new DriverProfileClickListener(this));

        usernameView = (TextView) rootScrollView.findViewById(ResourceIds.getId("R.id.userinfo_siji_username"));
        incomeTitleView = (TextView) rootScrollView.findViewById(ResourceIds.getId("R.id.userinfo_siji_shouru_title"));
        incomeValueView = (TextView) rootScrollView.findViewById(ResourceIds.getId("R.id.userinfo_siji_shouru_value"));

        incomeTitleView.setText("");
        incomeValueView.setText("");
        incomeTitleView.setVisibility(View.GONE);
        incomeValueView.setVisibility(View.GONE);

        usernameView.setTextSize(textSize);
        incomeTitleView.setTextSize(textSize);
        incomeValueView.setTextSize(textSize);
        usernameView.setTextColor(ThemeColors.headerTextColor);
        incomeTitleView.setTextColor(ThemeColors.accentColor);
        incomeValueView.setTextColor(ThemeColors.accentColor);
    }

    private void setupScanButton() {
        // The title-bar right button gets the scanner icon and is made visible, enabled and
        // clickable; a tap launches the QR scanner.
        rightButton.setImageResource(ResourceIds.getId("R.drawable.scanner_icon"));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setEnabled(true);
        rightButton.setClickable(true);
        rightButton.setOnClickListener(new DriverScanClickListener(this));
    }

    /**
     * Draws one row per MenuItem and reads menuItems each time it is called, so changes made by
     * initMenu or refreshProfile show after notifyDataSetChanged.
     */
    class DriverMenuAdapter extends BaseAdapter {
        RelativeLayout.LayoutParams itemParams;

        public DriverMenuAdapter() {
            // The arrow icon in each row is a square one tenth of the screen width (1080 px gives
            // 108 px), pinned to the right and centered vertically. Every row shares this one
            // params object.
            int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
            int size = screenWidth / 10;
            itemParams = new RelativeLayout.LayoutParams(size, size);
            itemParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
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
            // Every item id is 0; rows are told apart only by position.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and styled once and keep a ViewHolder as their tag; recycled
            // rows reuse it. Anything that differs per item must therefore be set again below on
            // every call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, ResourceIds.getId("R.layout.userinfo_weidao_list_item"), null);
                holder.titleView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_name"));
                holder.iconView = (SpotliveImageView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_img"));
                holder.valueView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_value"));
                holder.iconView.setImageResource(ResourceIds.getId("R.drawable.vanilla_right"));
                holder.iconView.setLayoutParams(itemParams);
                convertView.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));
                holder.titleView.setTextSize(textSize);
                holder.valueView.setTextSize(textSize - 1);
                holder.titleView.setTextColor(AppConfig.textColor);
                holder.valueView.setTextColor(AppConfig.subTextColor);
                // The badge is anchored on the value view and created once for each inflated row.
                holder.badgeView = new BadgeView(context, holder.valueView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The divider is shown only on row 1 in the fixed-menu variant, which is the address
            // row. It is set in both branches because a recycled row may still show a divider from
            // earlier.
            if (AppVariant.usesFixedMenu() && position == 1) {
                convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_line")).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_line")).setVisibility(View.GONE);
            }

            MenuItem item = (MenuItem) menuItems.get(position);
            holder.titleView.setText(item.title);
            // When the item has an icon, it is drawn to the left of the title.
            if (item.icon != null) {
                holder.titleView.setCompoundDrawables(item.icon, null, null, null);
            }

            String text = item.getValue();
            // The value text is shown only when it is non-null and non-empty; otherwise the value
            // view is hidden.
            if (text != null && !text.equals("")) {
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(text);
            } else {
                holder.valueView.setVisibility(View.GONE);
            }

            // The badge shows the count only when badgeVisible is set and the count is above zero,
            // so a count of 3 shows "3". A count of zero hides the badge even when badgeVisible is
            // true.
            if (item.badgeVisible && item.badgeCount > 0) {
                holder.badgeView.setText(new StringBuilder(String.valueOf(item.badgeCount)).toString());
                holder.badgeView.setTextSize(textSize - 2);
                holder.badgeView.setBadgeBackgroundColor(ThemeColors.accentColor);
                holder.badgeView.show();
            } else {
                holder.badgeView.hide();
            }

            return convertView;
        }
    }
}
