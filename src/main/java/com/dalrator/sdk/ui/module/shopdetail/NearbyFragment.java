/*
 * Shows merchants near the user as a list whose rows are themselves small lists: a header with the
 * shop's image, name, label, nearest address and distance; the hot category's top two items with
 * price and pay button; and a footer with open/closed state and morning/afternoon hours.
 * onCreateView builds the outer RefreshListView and its ShopListAdapter, then starts a
 * ContentLoadTask whose ShopSearchCallback replaces shopList and notifies the adapter. Distances
 * come from LocationService's current location through AMapUtils, and the open state from
 * comparing the current time with the address's business hours. Taps go to the separate listener
 * classes, which reach back through each adapter's fragment field to open pages or place an order.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.LocationService;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.handler.LocationInfo;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchant.Address;
import com.dalrator.sdk.tools.merchant.Category;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.tools.merchant.Merchant;
import com.dalrator.sdk.tools.merchant.MerchantImage;
import com.dalrator.sdk.ui.module.task.ContentLoadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends Fragment {

    /**
     * Host activity used for every inflated view, dialog and page launch; set by the one-argument
     * constructor or, failing that, taken from getActivity() in onCreate.
     */
    FragmentActivity activity;
    RefreshListView listView;
    /**
     * Search filter from the arguments; the string "null" is used when no arguments were given,
     * and 全部 is turned into an unfiltered search.
     */
    String searchKey;
    ShopListAdapter adapter;
    /**
     * Kept so onDestroy can cancel a search that is still running.
     */
    ContentLoadTask locationTask;
    /**
     * Raw list of Merchant objects; null until initListView creates it, then replaced as a whole
     * by ShopSearchCallback after each successful search.
     */
    List shopList;
    private LinearLayout loadMoreFooter;
    private LinearLayout loadMoreLayout;

    /**
     * Shop titles are three sizes below the app's base text size and content text two below that,
     * e.g. a base of 16 gives 13 and 11.
     */
    private int titleTextSize = AppConfig.baseTextSize - 3;

    private int contentTextSize = titleTextSize - 2;
    public static String[] businessHours = {"8:30", "18:30"};

    /**
     * Lets a caller supply the activity before attachment; the no-argument constructor serves
     * framework recreation, after which onCreate falls back to getActivity().
     */
    public NearbyFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    public NearbyFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Warns only once the list exists (initListView creates it) and holds no merchants; the
        // check runs before the superclass records the new hint.
        if (isVisibleToUser && isVisible() && shopList != null && shopList.size() == 0) {
            AyDialog dialog = new AyDialog(activity);
            dialog.show("温馨提示", "没有搜索到附近商家");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle args = getArguments();
        searchKey = args != null ? args.getString("searchKey") : "null";
        if (activity == null) {
            activity = getActivity();
        }
        super.onCreate(savedInstanceState);
    }

    private void startLocationSearch() {

        // 全部 is sent as a null key, so the location search is not filtered.
        String key = searchKey.equals("全部") ? null : searchKey;
        locationTask = new ContentLoadTask(activity, "location", key);
        locationTask.setListener(new ShopSearchCallback(this));
        locationTask.execute();
    }


    /**
     * 从JSON中取出options字段
     */
    public static String parseOptions(String searchKey) {
        // Returns null when the input is not valid JSON (the exception is only printed) or has no
        // options key.
        String options = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(searchKey);
            if (jsonObject.has("options")) {
                options = jsonObject.getString("options");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and its adapter are built before the search starts, so the search callback has
        // an adapter to notify.
        initListView();
        startLocationSearch();
        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any search still running when the fragment is destroyed.
        if (locationTask != null) {
            AppEngine.cancelTask(locationTask);
        }
    }

    private void initListView() {
        listView = new RefreshListView(activity);
        // The load-more footer is attached to the list, but its inner layout starts hidden.
        loadMoreFooter = (LinearLayout) View.inflate(activity, ResourceIds.getId("R.layout.listview_load_more_layout"), null);
        loadMoreLayout = (LinearLayout) loadMoreFooter.findViewById(ResourceIds.getId("R.id.load_more_layout"));
        listView.addFooterView(loadMoreFooter);
        loadMoreLayout.setVisibility(View.GONE);
        // An existing list is kept when the view is rebuilt, so merchants already loaded survive a
        // new onCreateView.
        if (shopList == null) {
            shopList = new ArrayList();
        }
        adapter = new ShopListAdapter();

        listView.bindAdapter(adapter);
    }

    /**
     * Outer adapter with one row per Merchant; it reads the fragment's shopList field on every
     * call, so a list replaced by the search callback is picked up after notifyDataSetChanged.
     */
    class ShopListAdapter extends BaseAdapter {
        // 供外部监听器访问所属的Fragment
        final NearbyFragment fragment = NearbyFragment.this;
        LinearLayout.LayoutParams imageParams;

        public ShopListAdapter() {
            // Square shop icon one sixth of the screen width, e.g. a 1080 px wide screen gives 180
            // × 180.
            int imageSize = SpotliveTabBarRootActivity.getScreenWidth() / 6;
            imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        }

        @Override
        public int getCount() {
            return shopList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return shopList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ShopHolder holder;
            // A new row builds its nested AyListView, header and footer once and stores the holder
            // as its tag; a recycled row reuses them and is only rebound below.
            if (null == convertView) {
                holder = new ShopHolder();
                convertView = holder.listView = new AyListView(activity);

                holder.headerView = (LinearLayout) View.inflate(activity, ResourceIds.getId("R.layout.business_item_list_head"), null);
                holder.footerView = (LinearLayout) View.inflate(activity, ResourceIds.getId("R.layout.business_item_list_foot"), null);

                holder.headerView.setBackgroundColor(ThemeColors.lightColor);
                holder.footerView.setBackgroundColor(ThemeColors.lightColor);

                holder.listView.addHeaderView(holder.headerView);
                holder.listView.addFooterView(holder.footerView);

                holder.stateView = (TextView) holder.footerView.findViewById(ResourceIds.getId("R.id.business_item_list_foot_state"));
                holder.timeView = (TextView) holder.footerView.findViewById(ResourceIds.getId("R.id.business_item_list_foot_time"));
                holder.inStoreView = (TextView) holder.footerView.findViewById(ResourceIds.getId("R.id.business_item_list_foot_in"));
                holder.inStoreView.setTextColor(ThemeColors.mainColor);
                // 长得方正的头像
                holder.iconView = (SpotliveImageView) holder.headerView.findViewById(ResourceIds.getId("R.id.business_item_list_head_icon"));
                holder.iconView.setLayoutParams(imageParams);
                holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.nameView = (TextView) holder.headerView.findViewById(ResourceIds.getId("R.id.business_item_list_head_name"));
                holder.ratingTitleView = (TextView) holder.headerView.findViewById(ResourceIds.getId("R.id.business_item_list_head_rating_title"));
                holder.ratingValueView = (TextView) holder.headerView.findViewById(ResourceIds.getId("R.id.business_item_list_head_rating_value"));
                holder.distanceView = (TextView) holder.headerView.findViewById(ResourceIds.getId("R.id.business_item_list_head_distance"));
                holder.certificationView = (TextView) holder.headerView.findViewById(ResourceIds.getId("R.id.business_item_list_head_certification"));
                holder.addressView = (TextView) holder.headerView.findViewById(ResourceIds.getId("R.id.business_item_list_head_address"));

                holder.nameView.setSingleLine();
                holder.addressView.setSingleLine();
                holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                holder.addressView.setEllipsize(TextUtils.TruncateAt.END);

                // 设置字体大小
                holder.nameView.setTextSize(titleTextSize);
                holder.ratingTitleView.setTextSize(contentTextSize);
                holder.ratingValueView.setTextSize(contentTextSize);
                holder.addressView.setTextSize(contentTextSize);
                holder.distanceView.setTextSize(contentTextSize);
                holder.certificationView.setTextSize(contentTextSize);
                holder.stateView.setTextSize(contentTextSize);
                holder.timeView.setTextSize(contentTextSize);
                holder.inStoreView.setTextSize(contentTextSize);

                // 设置字体颜色
                holder.stateView.setTextColor(ThemeColors.lightColor);
                holder.certificationView.setTextColor(ThemeColors.mainColor);
                holder.addressView.setTextColor(AppConfig.secondaryTextColor);
                holder.ratingTitleView.setTextColor(AppConfig.secondaryTextColor);
                holder.distanceView.setTextColor(AppConfig.secondaryTextColor);

                // 设置状态背景颜色
                holder.stateView.setBackgroundColor(ThemeColors.mainColor);

                convertView.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();
            }

            // Stays empty when the shop has no hot category, so the row then shows only its header
            // and footer.
            List products = new ArrayList();

            final Merchant shop = (Merchant) shopList.get(position);

            holder.certificationView.setText(shop.getLabel());

            Category hotCategory = shop.getHotCategory();

            if (hotCategory != null) {
                products = hotCategory.getProducts();
            }


            // 提取图片
            List<MerchantImage> merchantImages = shop.getImages();

            MerchantImage image = null;
            // Only the first image becomes the icon.
            if (merchantImages.size() > 0) {
                image = merchantImages.get(0);
            }

            if (image != null) {
                // The thumbnail request is kept in the holder and the image URL is built from it.
                holder.imageRequest = AppEngine.createImageRequest(image.imageId + "", "0", AppConfig.thumbnailParam, "pimgthumb", "0_0");
                String url = AppEngine.buildImageUrl(image, holder.imageRequest);
                holder.iconView.loadImage("true", url, holder.imageRequest, null, Integer.valueOf(AppConfig.defaultImageRes));
            } else {
                // 没有图片设置默认图片
                holder.iconView.setImageResource(AppConfig.defaultImageRes);
            }

            // 从店内地址信息中取当前地址与我之间的距离
            Address selectAddress = null;
            // Picks the nearest address. On equal distances the first one is kept.
            List<Address> addresses = shop.getAddresses();
            if (addresses != null && addresses.size() > 0) {
                int addressesSize = addresses.size();
                if (addressesSize == 1) {
                    selectAddress = addresses.get(0);
                } else {
                    // distance starts at 0 but is overwritten by the first address, since
                    // selectAddress is still null then; e.g. distances 900, 300, 300 select the
                    // second address.
                    int distance = 0;
                    for (int j = 0; j < addressesSize; j++) {
                        Address address = addresses.get(j);
                        int current = distanceMeters(address);
                        if (selectAddress == null || distance > current) {
                            distance = current;
                            selectAddress = address;
                        }
                    }
                }
            }

            if (selectAddress != null) {
                holder.stateView.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.addressView.setText(selectAddress.address == null ? "暂无" : selectAddress.address);
                // The hours are read as four strings, morning start and end then afternoon start
                // and end, with "-1" marking a missing bound; e.g. 8:30, 12:00, -1, -1 shows
                // 上午:8:30-12:00 下午:暂无.
                String[] time = Address.getBusinessHours(selectAddress);
                holder.stateView.setText(getBusinessStatus(time));
                String startTime1 = time[0].equals("-1") || time[1].equals("-1") ?
                        "暂无" : time[0] + "-" + time[1];
                String startTime2 = time[2].equals("-1") || time[3].equals("-1") ?
                        "暂无" : time[2] + "-" + time[3];
                holder.timeView.setText("上午:" + startTime1 + " 下午:" + startTime2);
                // 距离显示
                holder.distanceView.setText(formatDistance(selectAddress));
            } else {
                // Without any address, the hours and the open state are hidden.
                holder.timeView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.GONE);
            }

            holder.nameView.setText(shop.getName());
            holder.inStoreView.setText("店内看看");

            // 店内看看 监听
            holder.inStoreView.setOnClickListener(new ShopClickListener(this, shop));
            // 点击商家 进入详情
            holder.headerView.setOnClickListener(new ShopHeaderClickListener(this, shop));

            // A fresh item adapter per bind; setItems sorts the hot category's product list in
            // place and keeps at most two entries.
            holder.itemAdapter = new ItemListAdapter();
            holder.itemAdapter.setItems(products);
            holder.listView.setAdapter(holder.itemAdapter);
            return convertView;
        }
    }

    /**
     * 将商品作为服务类型商品加入购物车并打开订单页面
     */
    void placeOrder(final CartItem item) {
        // A null item is ignored; otherwise quantity is forced to 1 and the category to the
        // service label before the item enters the shared CartManager, and only then is the fixed
        // target opened.
        if (item != null) {
            item.setQuantity(1);
            item.setCategoryId("服务类型商品");
            CartManager.instance.addItem(item);
            AppEngine.openItem(null, null, 100000034,
                    "", null, AppConfig2.prefs, activity);
        }
    }

    /**
     * 根据当前坐标计算距离,单位为千米
     */
    private String formatDistance(Address selectAddress) {

        LocationInfo locationInfoCurrent = LocationService.getCurrentLocation();

        // Double.parseDouble throws on a null or non-numeric coordinate, whether from the current
        // location or from the address, and nothing here catches it; LatLng below takes latitude
        // first.
        double longCurrent = Double.parseDouble(locationInfoCurrent.getLongitude());
        double latCurrent = Double.parseDouble(locationInfoCurrent.getLatitude());

        double long1Double = Double.parseDouble(selectAddress.longitude);
        double lat1Double = Double.parseDouble(selectAddress.latitude);


        Logger.log("坐标", "longCurrent => " + longCurrent);
        Logger.log("坐标", "latCurrent => " + latCurrent);
        Logger.log("坐标", "long1Double => " + long1Double);
        Logger.log("坐标", "lat1Double => " + lat1Double);


        // 起点
        LatLng point1 = new LatLng(latCurrent, longCurrent);
        // 终点
        LatLng point2 = new LatLng(lat1Double, long1Double);

        // 计算单位(米)
        float distance = AMapUtils.calculateLineDistance(point1, point2);
        // Metres to kilometres, e.g. 2350 m gives 2.35, which AppEngine.formatNumber formats
        // before km is appended.
        double km = distance / 1000.0F;



        return AppEngine.formatNumber(km) + "km";
    }

    /**
     * Same calculation as formatDistance but returns whole metres, cut toward zero (1234.9 m gives
     * 1234); getView uses it to choose the nearest address.
     */
    public static int distanceMeters(Address selectAddress) {
        LocationInfo locationInfoCurrent = LocationService.getCurrentLocation();

        double longCurrent = Double.parseDouble(locationInfoCurrent.getLongitude());
        double latCurrent = Double.parseDouble(locationInfoCurrent.getLatitude());

        double long1Double = Double.parseDouble(selectAddress.longitude);
        double lat1Double = Double.parseDouble(selectAddress.latitude);

        Logger.log("坐标", "longCurrent => " + longCurrent);
        Logger.log("坐标", "latCurrent => " + latCurrent);
        Logger.log("坐标", "long1Double => " + long1Double);
        Logger.log("坐标", "lat1Double => " + lat1Double);

        // 起点
        LatLng point1 = new LatLng(latCurrent, longCurrent);
        // 终点
        LatLng point2 = new LatLng(lat1Double, long1Double);

        // 计算单位(米)
        double distance = AMapUtils.calculateLineDistance(point1, point2);
        return (int) distance;
    }

    /**
     * Returns null for fewer than four entries; otherwise returns 营业中 when the current time falls
     * in the morning or the afternoon window, and 休息中 when it falls in neither.
     */
    public static String getBusinessStatus(String[] time) {
        if (time == null || time.length < 4) {
            return null;
        }
        String[] amTime = {time[0], time[1]};
        String[] pmTime = {time[2], time[3]};
        if (isWithinHours(System.currentTimeMillis(), amTime)
                || isWithinHours(System.currentTimeMillis(), pmTime)) {
            return "营业中";
        }
        return "休息中";
    }

    /**
     * Builds start and end instants on time's own day from H:mm strings; each hour and minute is
     * parsed separately, so a part that fails to parse keeps its default (start 8:30, end 21:30),
     * and a string with no colon keeps the default minute. Seconds and milliseconds come from time
     * itself, and the window excludes its start but includes its end: for 9:00–12:00, 10:15 is
     * inside while exactly 9:00:00.000 is not.
     */
    private static boolean isWithinHours(long time, String[] hours) {

        final Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
        final String[] startArr = hours[0].split(":");
        int startHour = 8;
        int startMinute = 30;
        try {
            startHour = Integer.parseInt(startArr[0]);
        } catch (Exception e) {
        }
        try {
            startMinute = Integer.parseInt(startArr[1]);
        } catch (Exception e) {
        }
        now.clear(Calendar.HOUR_OF_DAY);
        now.clear(Calendar.MINUTE);
        now.set(Calendar.HOUR_OF_DAY, startHour);
        now.set(Calendar.MINUTE, startMinute);
        final long start = now.getTimeInMillis();
        final String[] endArr = hours[1].split(":");
        int endHour = 21;
        int endMinute = 30;
        try {
            endHour = Integer.parseInt(endArr[0]);
        } catch (Exception e) {
        }
        try {
            endMinute = Integer.parseInt(endArr[1]);
        } catch (Exception e) {
        }
        if (endHour == 0) {
            // 如果截至时间为00：00则始终为第二天
            now.add(Calendar.DAY_OF_MONTH, 1);
        }
        now.clear(Calendar.HOUR_OF_DAY);
        now.clear(Calendar.MINUTE);
        now.set(Calendar.HOUR_OF_DAY, endHour);
        now.set(Calendar.MINUTE, endMinute);
        final long end = now.getTimeInMillis();
        return start < time && time <= end;
    }

    ;

    /**
     * Inner adapter for one shop row; items stays null until setItems, so setItems has to run
     * before the adapter is attached.
     */
    class ItemListAdapter extends BaseAdapter {
        // 供外部监听器访问所属的Fragment
        final NearbyFragment fragment = NearbyFragment.this;
        List items;

        public void setItems(List items) {
            // Sorts the caller's list in place, then keeps that same list when it has two or fewer
            // entries, or otherwise copies its first two; e.g. ranks 3, 9, 5 sort to 9, 5, 3 and
            // 9, 5 are shown.
            this.items = new ArrayList();
            // 从高到低
            sortItems(items, true);

            // 剪裁前两条数据
            if (items.size() <= 2) {
                this.items = items;
            } else {
                for (int i = 0; i < 2; i++) {
                    this.items.add(items.get(i));
                }
            }
        }

        /**
         * 按排序值进行插入排序
         *
         * @param list list
         * @param flag 为true时降序，否则升序
         */
        private void sortItems(List list, boolean flag) {
            // Adjacent elements are swapped only while strictly out of order, so equal ranks keep
            // their order, and a null on either side ends that pass; e.g. descending on ranks 1, 4
            // swaps them to 4, 1.
            int len = list.size();
            for (int i = 1; i < len; i++) {
                for (int j = i; j > 0; j--) {
                    boolean compare = false;
                    CarInfo a = (CarInfo) list.get(j);
                    CarInfo b = (CarInfo) list.get(j - 1);
                    if (a != null && b != null) {
                        if (flag) {
                            a = (CarInfo) list.get(j);
                            b = (CarInfo) list.get(j - 1);
                            compare = a.getRankValue() > b.getRankValue() ? true : false;
                        } else {
                            compare = a.getRankValue() < b.getRankValue() ? true : false;
                        }
                    }
                    if (!compare) {
                        break;
                    }
                    CarInfo temp = (CarInfo) list.get(j);
                    list.set(j, list.get(j - 1));
                    list.set(j - 1, temp);
                }
            }

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than the CarInfo; getView reads items directly.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ItemHolder holder;
            // Views are looked up and styled once per new row and kept as its tag; recycled rows
            // are only rebound.
            if (null == convertView) {
                holder = new ItemHolder();
                convertView = View.inflate(activity, ResourceIds.getId("R.layout.business_item_list_item"), null);

                holder.title = (TextView) convertView.findViewById(ResourceIds.getId("R.id.business_item_list_item_title"));
                holder.subtitle = (TextView) convertView.findViewById(ResourceIds.getId("R.id.business_item_list_item_subtitle"));
                holder.price = (TextView) convertView.findViewById(ResourceIds.getId("R.id.business_item_list_item_price"));
                holder.oldPrice = (TextView) convertView.findViewById(ResourceIds.getId("R.id.business_item_list_item_price_old"));
                // 添加删除线
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.payButton = (AyButton) convertView.findViewById(ResourceIds.getId("R.id.business_item_list_item_pay"));

                // 设置字体大小
                holder.title.setTextSize(titleTextSize);
                holder.subtitle.setTextSize(contentTextSize);
                holder.price.setTextSize(titleTextSize);
                holder.oldPrice.setTextSize(contentTextSize);

                // 设置字体颜色
                holder.price.setTextColor(ThemeColors.mainColor);
                holder.subtitle.setTextColor(AppConfig.secondaryTextColor);
                holder.oldPrice.setTextColor(AppConfig.secondaryTextColor);

                // 设置背景颜色
                convertView.setBackgroundColor(ThemeColors.lightColor);
                holder.payButton.setButtonText("支付");
                holder.payButton.setStyle(ResourceIds.getId("R.drawable.upload_info_unselect"),
                        ResourceIds.getId("R.drawable.upload_info_select"), ThemeColors.lightColor, ThemeColors.mainColor);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            CarInfo item = (CarInfo) items.get(position);

            // 商品详情点击监听
            convertView.setOnClickListener(new ItemDetailClickListener(this, item));

            holder.title.setText(item.getName());
            holder.subtitle.setText(item.getSubtitle());

            String priceStr = "暂无";
            String oldPriceStr = null;
            // If the lookup throws, such as a NullPointerException when price info is absent, the
            // price shows 暂无 and oldPriceStr stays null, which hides the old price.
            try {
                priceStr = "¥" + item.getPriceInfo().getPrice().price;
                oldPriceStr = "¥" + item.getPriceInfo().getPrice().originalPrice;
            } catch (Exception e) {
                priceStr = "暂无";
            }
            holder.price.setText(priceStr);
            if (oldPriceStr != null) {
                holder.oldPrice.setVisibility(View.VISIBLE);
                holder.oldPrice.setText(oldPriceStr);
            } else {
                holder.oldPrice.setVisibility(View.GONE);
            }

            // 支付按钮监听，传入当前商品
            holder.payButton.setOnClickListener(new ItemBuyClickListener(this, item));
            return convertView;
        }
    }

    /**
     * Cached views of one item row, stored as that row's tag.
     */
    static class ItemHolder {
        TextView title;
        TextView subtitle;
        TextView price;
        TextView oldPrice;
        AyButton payButton;
    }

    /**
     * Cached views of one shop row: the nested list with its header and footer, plus the row's
     * current thumbnail request and item adapter.
     */
    static class ShopHolder {
        AyListView listView;
        LinearLayout headerView;
        LinearLayout footerView;
        ImageRequest imageRequest;
        SpotliveImageView iconView;
        TextView nameView;
        TextView ratingTitleView;
        TextView ratingValueView;
        TextView addressView;
        TextView distanceView;
        TextView certificationView;
        ItemListAdapter itemAdapter;
        TextView stateView;
        TextView timeView;
        TextView inStoreView;
    }
}
