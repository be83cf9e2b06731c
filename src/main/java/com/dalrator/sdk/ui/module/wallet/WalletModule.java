/*
 * Builds the wallet screen inside the module's content area: a coloured header with totals, a
 * balance and withdrawn figures, a withdraw button and a two-row function list. initModule sets
 * the order. initItems creates the MenuItem rows. buildLayout inflates the layout, looks up and
 * sizes the views and wires the click listeners. fillValues writes the fixed labels and zero
 * amounts and attaches FunctionAdapter. The items list and functionList are shared with
 * WalletItemClickListener, which maps list taps back to items. Colours for the header, button and
 * figures depend on AppConfig2.appId.
 */
package com.dalrator.sdk.ui.module.wallet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;
import com.dalrator.sdk.ui.module.wallet.items.IncomeDetailItem;
import com.dalrator.sdk.ui.module.wallet.items.WithdrawRecordItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class WalletModule extends SpotliveModule {

    /**
     * Root view inflated from the wallet layout; each of the view fields below is looked up inside
     * it.
     */
    LinearLayout walletView;
    LinearLayout headLayout;
    TextView_Login totalTitleView;
    TextView_Login totalTagView;
    TextView_Login totalValueView;
    TextView_Login canUseTitleView;
    TextView_Login canUseValueView;

    TextView_Login balanceView;
    TextView_Login balanceTitleView;

    TextView_Login hasCostView;
    TextView_Login hasCostTitleView;

    /**
     * Function list whose header count WalletItemClickListener uses to turn a tapped position into
     * an index of items.
     */
    ListView functionList;
    /**
     * Raw list of MenuItem rows in display order, filled by initItems and read by both the adapter
     * and the item click listener.
     */
    List items;
    FunctionAdapter adapter;

    AyButton withdrawButton;

    /**
     * Base font size for this screen. Field initialisers run before the constructor body, so it is
     * set before any view is sized. The large total value uses three times this size and list
     * values use one less.
     */
    int textSize = AppConfig.baseTextSize - 3;

    LinearLayout.LayoutParams headLayoutParams;

    public WalletModule(Context context) {
        super(context);
        int bodyWidth = SpotliveTabBarRootActivity.getScreenWidth();
        // Header height is 4/13 of the screen width. Multiplying before dividing keeps integer
        // precision: a width of 1080 gives 4320/13 = 332.
        int headWidth = bodyWidth * 4/13;
        headLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headWidth);
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        setTitle("我的钱包");
        initItems();
        buildLayout();
        fillValues();
    }

    /**
     * Insertion order is display order: the income-detail row is position 0 and the
     * withdraw-record row is position 1.
     */
    private void initItems(){
        items = new ArrayList();
        IncomeDetailItem menuSetting = new IncomeDetailItem(context);
        WithdrawRecordItem menuAbout = new WithdrawRecordItem(context);
        items.add(menuSetting);
        items.add(menuAbout);
    }

    /**
     * Every amount starts as a zero placeholder; nothing here reads account figures.
     */
    private void fillValues(){
        totalTitleView.setText("累计收入");
        totalTagView.setText("¥");
        totalValueView.setText("0");
        canUseTitleView.setText("可提现金额");
        canUseValueView.setText("¥0");

        totalTitleView.setTextColor(ThemeColors.headTextColor);
        totalTagView.setTextColor(ThemeColors.headTextColor);
        totalValueView.setTextColor(ThemeColors.headTextColor);
        canUseTitleView.setTextColor(ThemeColors.headTextColor);
        canUseValueView.setTextColor(ThemeColors.headTextColor);

        balanceView.setText("0");
        balanceTitleView.setText("账户余额");
        hasCostTitleView.setText("已经提现");
        hasCostView.setText("0");

        // The adapter is attached only after items holds both rows, so getCount reports 2 from the
        // start.
        adapter = new FunctionAdapter();
        functionList.setAdapter(adapter);
    }

    private void buildLayout(){
        // Inflated without a parent, so its size comes from layoutParams when it is added
        // below.
        walletView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.wuliushijie_wallet"), null);
        contentLayout.addView(walletView, layoutParams);

        headLayout = (LinearLayout) findView(walletView, ResourceIds.getId("R.id.wallet_head"));
        // Replaces the header's params from the layout file with the width-derived height computed
        // in the constructor.
        headLayout.setLayoutParams(headLayoutParams);
        totalTitleView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_total_title"));
        totalTagView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_total_tag"));
        totalValueView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_total_value"));
        canUseTitleView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_can_use_title"));
        canUseValueView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_can_use_value"));

        balanceView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_balance"));
        balanceTitleView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_balance_title"));

        hasCostView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_has_cost"));
        hasCostTitleView = (TextView_Login) findView(walletView, ResourceIds.getId("R.id.wallet_has_cost_title"));

        totalTitleView.setTextSize(textSize);
        totalTagView.setTextSize(textSize);
        totalValueView.setTextSize(textSize * 3);
        canUseTitleView.setTextSize(textSize);
        canUseValueView.setTextSize(textSize);

        balanceView.setTextSize(textSize);
        balanceTitleView.setTextSize(textSize);

        hasCostView.setTextSize(textSize);
        hasCostTitleView.setTextSize(textSize);

        functionList = (ListView) findView(walletView, ResourceIds.getId("R.id.wallet_functions"));
        // The listener holds this module and reads functionList and items on each tap, so both
        // must be assigned before the first tap.
        functionList.setOnItemClickListener(new WalletItemClickListener(this));

        withdrawButton = (AyButton) findView(walletView, ResourceIds.getId("R.id.wallet_getmoney"));
        // One specific app id gets the red theme for the header, the button and the balance and
        // withdrawn figures; every other app gets orange. The button text colours are the same in
        // both branches.
        if (AppConfig2.appId.equals("55b88180ed496")) {
            headLayout.setBackgroundColor(ThemeColors.redColor);
            withdrawButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_red_wuliushijie")
                    , ResourceIds.getId("R.drawable.bg_aybutton_white_wuliushijie"),
                    Color.BLACK, ThemeColors.headTextColor);
            balanceView.setTextColor(ThemeColors.redColor);
            hasCostView.setTextColor(ThemeColors.redColor);
        } else {
            headLayout.setBackgroundColor(ThemeColors.orangeColor);
            withdrawButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_orange_wuliushijie")
                    , ResourceIds.getId("R.drawable.bg_aybutton_white_wuliushijie"),
                    Color.BLACK, ThemeColors.headTextColor);
            balanceView.setTextColor(ThemeColors.orangeColor);
            hasCostView.setTextColor(ThemeColors.orangeColor);
        }
        withdrawButton.setButtonText("提现");
        withdrawButton.setButtonTextSize(textSize);
        withdrawButton.setOnClickListener(new WalletButtonClickListener(this));
    }

    /**
     * Adapter over items. Each row shows the MenuItem title, an optional value and a right-aligned
     * arrow image.
     */
    class FunctionAdapter extends BaseAdapter {
        /**
         * A single params object, created once, is applied to the arrow image of every newly
         * inflated row.
         */
        RelativeLayout.LayoutParams itemLayoutParams;

        public FunctionAdapter(){
            // The arrow image is a square one tenth of the screen width, centred vertically at the
            // right edge. For example, a 1080-wide screen gives 108 px.
            int itemButtonSize = SpotliveTabBarRootActivity.getScreenWidth()/10;
            itemLayoutParams = new RelativeLayout.LayoutParams(itemButtonSize, itemButtonSize);
            itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0; WalletItemClickListener works from position, not id.
            return 0;
        }

        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null view means a new row: inflate it, style it once and cache its child views in
            // a ViewHolder tag. Recycled rows reuse the tag and skip this setup.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, ResourceIds.getId("R.layout.userinfo_weidao_list_item"), null);
                viewHolder.nameView = (TextView) view
                        .findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_name"));
                viewHolder.imageView = (SpotliveImageView) view
                        .findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_img"));
                viewHolder.valueView = (TextView) view
                        .findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_value"));
                viewHolder.imageView.setImageResource(ResourceIds.getId("R.drawable.vanilla_right"));
                viewHolder.imageView.setLayoutParams(itemLayoutParams);
                view.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));
                viewHolder.nameView.setTextSize(textSize);
                viewHolder.valueView.setTextSize(textSize - 1);
                viewHolder.nameView.setTextColor(AppConfig.itemNameColor);
                viewHolder.valueView.setTextColor(AppConfig.itemValueColor);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The divider line is shown only on the second item, and only for these two apps
            if (AppConfig2.appId.equals("5513719eb971e")
                    || AppConfig2.appId.equals("55b88180ed496")) {
                // Visibility is set on every call, including the hiding branches, because a
                // recycled row may still show the line it had at position 1.
                if (position == 1) {
                    view
                            .findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_line"))
                            .setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_line"))
                            .setVisibility(View.GONE);
                }
            } else {
                view.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_line")).setVisibility(
                        View.GONE);
            }
            // The cast holds because initItems adds only MenuItem subclasses.
            MenuItem item = (MenuItem) items.get(position);
            viewHolder.nameView.setText(item.title);
            String itemValue = item.getValue();
            // A null or empty value hides the value view so only the title shows. Otherwise it is
            // made visible again, because a recycled row may have had it hidden.
            if (itemValue == null || itemValue.equals("")) {
                viewHolder.valueView.setVisibility(View.GONE);
            } else {
                viewHolder.valueView.setVisibility(View.VISIBLE);
                viewHolder.valueView.setText(itemValue);
            }
            return view;
        }
    }
}
