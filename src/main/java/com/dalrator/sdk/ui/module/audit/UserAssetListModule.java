/*
 * Shows the goods the current user has published as a pull-to-refresh list. The constructor builds
 * the list view, and initModule adds it to the content layout with a UserAssetAdapter over the
 * assets list. Loading starts from onModuleResume while that list is empty, or from a pull.
 * AssetListLoadCallback then replaces assets with the parsed reply and gives it to the adapter.
 * Each row's click goes to AssetItemClickListener by position, which reads from the module's list,
 * so adapter and module are kept pointing at the same list.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.audit.task.ApiRequestTask;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.AddressListAdapter;
import com.dalrator.sdk.ui.module.suyun.SuyunOrderModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.List;

public class UserAssetListModule extends SpotliveModule {
    /**
     * Holds CarInfo objects. It starts empty, is replaced as a whole by AssetListLoadCallback, and
     * is read by both the adapter and AssetItemClickListener.
     */
    List assets;

    UserAssetAdapter adapter;

    private int columnPadding = AppConfig.baseTextSize - 2;

    /**
     * Replaced on each loadAssets call, so it refers only to the latest request.
     */
    ApiRequestTask loadTask;

    public UserAssetListModule(Context context) {
        super(context);

        // The list is built in the constructor so initModule can attach it to contentLayout.
        listView = new RefreshListView(context);
        int dividHeight = (int) AppEngine.scaledSize(16.0F, 0.0F, 0.0F);
        Drawable divid = new ColorDrawable(Color.GRAY);
        // Alpha 25 out of 255 makes the gray divider about 10% opaque.
        divid.setAlpha(25);
        listView.setDivider(divid); //设置顽下划线的颜色
        listView.setDividerHeight(dividHeight); // 设置分割线的高度
        // Starting with an empty list lets the first onModuleResume trigger the first load.
        assets = new ArrayList();
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        this.event = actionEvent;
        setTitle(AppEngine.findItem(actionEvent.getItemId(), actionEvent.getParentId()).getTitle());
        if (listView != null)
            listView.setHeaderDividersEnabled(false);
        setupList();
    }

    @Override
    public void onModuleResume() {
        super.onModuleResume();

        // Loads only when the list exists and is empty, which is the first resume after
        // construction or after a reply that parsed to no items. Once items are shown, returning
        // to the module keeps them, and new data comes only from a pull.
        if (assets == null || assets.size() != 0) {
            return;
        }
        loadAssets();
    }

    private void setupList() {
        contentLayout.addView(listView, layoutParams);

        adapter = new UserAssetAdapter();
        // The adapter holds this same list object. AssetListLoadCallback calls setItems again
        // because it swaps in a new list.
        adapter.setItems(assets);
        listView.bindAdapter(adapter);

        listView.setOnRefreshListener(new AssetListRefreshListener(this));
    }

    final void loadAssets() {
        // A new task is built for each load and bound to this module through the callback.
        loadTask = new ApiRequestTask(context);

        // The anonymous flag follows the login state at the moment of the call; the request path
        // is the same either way.
        if (SessionManager.isLoggedIn()) {
            loadTask.setAnonymous(false);
        } else {
            loadTask.setAnonymous(true);
        }

        loadTask.setRequest(AppConfig.userAssetsPath, null);

        loadTask.setCallback(new AssetListLoadCallback(this));

        loadTask.execute();
    }

    /**
     * Used on an empty reply and on failure. It shows the module's empty view with a message that
     * nothing has been published yet.
     */
    final void showEmpty() {
        showEmptyView();
        setEmptyText("您还没有发布任何商品");
    }

    /**
     * Renders each CarInfo in the list as a row from an inflated layout and reuses rows through
     * UserAssetViewHolder tags. Sizes come from the screen width: a width of 1080 gives itemWidth
     * 270 and itemHeight 270 * 4 / 5 = 216. The icon margin is a fifth of the icon size, so an
     * icon size of 40 gives a margin of 8.
     */
    class UserAssetAdapter extends BaseAdapter {
        /**
         * Captures the enclosing module so listeners created for rows can reach its assets and
         * context.
         */
        final UserAssetListModule module = UserAssetListModule.this;
        int iconSize = SuyunOrderModule.iconSize;
        int iconMargin = SuyunOrderModule.iconSize / 5;
        int itemWidth = SpotliveTabBarRootActivity.getScreenWidth() / 4;
        int itemHeight = itemWidth * 4 / 5;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        LinearLayout.LayoutParams iconParams;
        int itemPadding;
        List items;

        public UserAssetAdapter() {
            itemParams.gravity = Gravity.CENTER;
            // Row padding is 1/60 of the screen width, so a width of 1080 gives 18 px on each
            // side.
            itemPadding = SpotliveTabBarRootActivity.getScreenWidth() / 60;
            iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        }

        public void setItems(List items) {
            this.items = items;
        }

        /**
         * Redraws only when the current list has items; with an empty list the call returns
         * without notifying the view.
         */
        public void refresh() {
            if (items.size() == 0) {
                return;
            }

            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads items directly, so setItems must run before the adapter is bound, as setupList
            // does.
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the CarInfo; code that needs the object indexes the
            // items list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            UserAssetViewHolder holder;
            // Rows are inflated and wired only when no recycled view is offered. Otherwise the
            // holder saved in the tag is reused, and only the data binding below runs.
            if (convertView == null) {
                holder = new UserAssetViewHolder();

                convertView = View.inflate(
                        context, ResourceIds.getId("R.layout.wuliushijie_user_asset_item"), null);
                convertView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);

                holder.carTypeTitle = (TextView_Login) convertView.findViewById(ResourceIds
                        .getId("R.id.user_asset_item_car_type_title"));
                holder.carType = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id" +
                        ".user_asset_item_car_type"));

                holder.useTimeTitle = (TextView_Login) convertView.findViewById(ResourceIds.getId("R" +
                        ".id.user_asset_item_usercar_time_title"));
                holder.useTime = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id" +
                        ".user_asset_item_usercar_time"));

                holder.commentTitle = (TextView_Login) convertView.findViewById(ResourceIds.getId
                        ("R.id.user_asset_item_commont_title"));
                holder.comment = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id" +
                        ".user_asset_item_commont"));

                holder.distanceTitle = (TextView_Login) convertView.findViewById(ResourceIds.getId
                        ("R.id.user_asset_item_distance_title"));
                holder.distance = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id" +
                        ".user_asset_item_distance"));
                holder.icon = (ImageView) convertView.findViewById(ResourceIds.getId("R.id" +
                        ".user_asset_item_distance_title_icon"));
                holder.icon.setLayoutParams(iconParams);
                holder.icon.setImageResource(ResourceIds.getId("R.drawable.wuliushijie_distance"));

                holder.goodsInfoTitle = (TextView_Login) convertView.findViewById(ResourceIds.getId
                        ("R.id.user_asset_item_goodsinfo_title"));
                holder.goodsInfo = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id" +
                        ".user_asset_item_goodsinfo"));

                // The comment fields are hidden here, at inflation only, and recycled rows keep
                // them hidden.
                holder.commentTitle.setVisibility(View.GONE);
                holder.comment.setVisibility(View.GONE);

                holder.addressList = (AyListView) convertView.findViewById(ResourceIds.getId("R.id" +
                        ".user_asset_item_addresslist"));
                // Each row gets its own address adapter, kept in the holder so a recycled row
                // reuses it with new addresses.
                holder.addressAdapter = new AddressListAdapter(context);

                convertView.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));

                convertView.setTag(holder);
            } else {
                holder = (UserAssetViewHolder) convertView.getTag();
            }

            // Binding runs for new and recycled rows alike, so every field set from here on is
            // overwritten on reuse.
            CarInfo info = (CarInfo) items.get(position);
            // The goods-info slot shows the submission time, formatted from the item's create
            // time.
            holder.goodsInfoTitle.setText("提交时间: ");
            holder.goodsInfo.setText(TimeFormatter.formatTime(info.getCreateTime()));

            // Car type, use time and mileage are read from the OTHERINFO group of the item.
            holder.carType.setText(OrderUtils.getInfoValue(info, "OTHERINFO", "CARTYPE"));
            holder.useTime.setText(OrderUtils.getInfoValue(info, "OTHERINFO", "USETIME"));
            holder.distance.setText(OrderUtils.getInfoValue(info, "OTHERINFO", "MILEAGE"));

            holder.addressAdapter.setAddresses(OrderUtils.getAddresses(info));
            // The adapter is set again on each bind so the nested list picks up the new addresses.
            holder.addressList.setAdapter(holder.addressAdapter);

            // A new click listener is made on each bind so a recycled row reports its current
            // position.
            convertView.setOnClickListener(new AssetItemClickListener(this, position));

            return convertView;
        }
    }

    /**
     * Caches the row's child views found at inflation, so getView does not search the layout again
     * when a row is reused.
     */
    class UserAssetViewHolder {
        AyListView addressList;
        ImageView icon;
        AddressListAdapter addressAdapter;
        TextView_Login carTypeTitle;
        TextView_Login carType;
        TextView_Login useTimeTitle;
        TextView_Login useTime;
        TextView_Login commentTitle;
        TextView_Login comment;
        TextView_Login distanceTitle;
        TextView_Login distance;
        TextView_Login goodsInfoTitle;
        TextView_Login goodsInfo;
    }

}
