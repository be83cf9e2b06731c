/*
 * Lists the user's coupons under three tabs: unused, used and expired. initModule builds the tab
 * header and the list, then requests user info with this module as the callback. onContactPicked
 * parses the reply into couponData, fills allCoupons and calls selectTab, which filters allCoupons
 * into shownCoupons for CouponAdapter to draw. In detail mode every coupon is kept and a tap opens
 * its detail page; otherwise only coupons tied to a cart product are kept, and a tap on the unused
 * tab picks one into the static selectedCoupon. initModule must run first, because selectTab calls
 * the adapter it creates.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchant.MerchantImage;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.coupon.CouponCatalog;
import com.dalrator.sdk.ui.module.coupon.CouponItem;
import com.dalrator.sdk.ui.module.coupon.ProductInfo;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CouponModule extends SpotliveModule implements ContactPickListener {

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class CouponHolder {
        TextView titleView;
        TextView subtitleView;
        TextView timeView;
        TextView useView;
        AyButton useButton;
        SpotliveImageView imageView;
        SpotliveImageView clockIconView;
        SpotliveImageView couponImageView;
        ImageRequest couponInfo;
    }

    /**
     * Draws the shownCoupons rows. It reads the field on every call, so replacing the list and
     * calling notifyDataSetChanged is enough to redraw.
     */
    class CouponAdapter extends BaseAdapter {

        RelativeLayout.LayoutParams imageParams;
        int padding;
        RelativeLayout.LayoutParams itemParams;

        public CouponAdapter() {
            // Padding is one fiftieth of the screen width on every side. On a 1080 px screen that
            // is 21 px, which leaves 1080 - 42 = 1038 px for the row width; a height of -2 means
            // wrap content.
            padding = SpotliveTabBarRootActivity.getScreenWidth() / 50;
            itemParams = new RelativeLayout.LayoutParams(SpotliveTabBarRootActivity.getScreenWidth() - padding * 2,
                    -2);
        }

        public int getCount() {
            return shownCoupons.size();
        }

        /**
         * Returns the position rather than the coupon, because the click listener reads
         * shownCoupons itself.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CouponHolder holder;

            // Only new rows are inflated and styled here. The fixed visibility, button text,
            // colors and text sizes survive recycling, so the bind below sets only the image and
            // the text.
            if (convertView == null) {
                holder = new CouponHolder();
                convertView = View.inflate(context, ResourceIds.getId("R.layout.coupons_list_item"), null);
                convertView.setPadding(padding, padding, padding, padding);
                holder.titleView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.coupons_list_item_title"));
                holder.subtitleView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.coupons_list_item_subtitle"));
                holder.timeView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.coupons_list_item_time"));
                holder.useButton = (AyButton) convertView.findViewById(ResourceIds.getId("R.id.coupons_list_item_use_layout"));
                holder.clockIconView = (SpotliveImageView) convertView.findViewById(ResourceIds.getId("R.id.coupons_list_item_time_img"));
                holder.couponImageView = (SpotliveImageView) convertView.findViewById(ResourceIds.getId("R.id.coupons_list_item_couponimg"));
                holder.couponImageView.setVisibility(View.VISIBLE);
                holder.imageView = (SpotliveImageView) convertView.findViewById(ResourceIds.getId("R.id.coupons_list_item_img"));
                holder.imageView.setVisibility(View.GONE);
                holder.useView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.coupons_list_item_use"));
                holder.useView.setVisibility(View.GONE);
                holder.clockIconView.setImageResource(ResourceIds.getId("R.drawable.clock_icon"));
                holder.useButton.setButtonText("立即使用");
                holder.useButton.setVisibility(View.GONE);
                holder.titleView.setTextColor(ThemeColors.textColor);
                holder.subtitleView.setTextColor(ThemeColors.highlightColor);
                holder.timeView.setTextColor(Color.BLACK);
                holder.titleView.setTextSize(AppConfig.textSize - 2);
                holder.subtitleView.setTextSize(AppConfig.textSize - 1);
                holder.timeView.setTextSize(AppConfig.textSize - 5);
                convertView.setTag(holder);
            } else {
                holder = (CouponHolder) convertView.getTag();
            }

            CouponItem couponItem = (CouponItem) shownCoupons.get(position);
            long id = couponItem.id;
            Logger.log("优惠券", "id => " + id);
            // Images are looked up in the catalog's image map by coupon id. A missing entry leaves
            // size at 0, so no index below is read and the default image is used.
            List images = (List) couponData.getImages().get(id);
            int size = 0;
            if (images != null) {
                size = images.size();
            }
            int couponItemState = couponItem.status;
            Logger.log("优惠券", "state => " + couponItemState);
            MerchantImage merchantImage = null;
            // image index: 0 = valid, 1 = used, 2 = expired
            switch (couponItemState + 0) {
                // Status 0 (unused): an expired coupon takes the third image, otherwise the first.
                // Each index is read only if the list is long enough, so an expired coupon with
                // two images gets none.
                case 0:
                    if (isExpired(couponItem)) {
                        if (size >= 3) {
                            merchantImage = (MerchantImage) images.get(2);
                        }
                    } else {
                        if (size >= 1) {
                            merchantImage = (MerchantImage) images.get(0);
                        }
                    }
                    break;
                // Status 1 (used): an expired coupon takes the third image, otherwise the second.
                // Any other status leaves merchantImage null.
                case 1:
                    if (isExpired(couponItem)) {
                        if (size >= 3) {
                            merchantImage = (MerchantImage) images.get(2);
                        }
                    } else {
                        if (size >= 2) {
                            merchantImage = (MerchantImage) images.get(1);
                        }
                    }
                    break;
                default:
                    break;
            }
            // With no image, the default resource is shown at the full row width given by
            // itemParams.
            if (merchantImage == null) {
                holder.couponImageView.setImageResource(AppConfig.defaultImageRes);
                holder.couponImageView.setLayoutParams(itemParams);
            } else {
                // Scales the image to the row width (screen width minus both paddings) and sizes
                // the view to the width and height that come back. A new params object is made on
                // every bind.
                ImageLoadOptions options = AppEngine.getImageSize(
                        SpotliveTabBarRootActivity.getScreenWidth() - padding * 2, merchantImage);

                imageParams = new RelativeLayout.LayoutParams(options.getWidth(), options.getHeight());
                holder.couponImageView.setLayoutParams(imageParams);

                Logger.log("优惠券", "当前优惠券 => " + couponItem.toString());
                Logger.log("优惠券", "对应图片 => " + merchantImage.toString());
                // The request built from the image id is kept on the holder. It is passed both to
                // build the URL and to loadImage.
                holder.couponInfo = AppEngine.createImageRequest(merchantImage.imageId + "", "0",
                        AppConfig.imageRequestParam, "pimg", "0_0");
                String url = AppEngine.buildImageUrl(merchantImage, holder.couponInfo);

                com.dalrator.sdk.tools.Logger.log("SearchGoodsAdapter", url);
                holder.couponImageView.loadImage("true", url, holder.couponInfo,
                        null, AppConfig.defaultImageRes);
            }

            // These are set on every bind, so a recycled row never shows the previous coupon's
            // text. The price gets a yuan sign and the end time gets a "valid until" prefix.
            holder.titleView.setText(couponItem.name);
            holder.subtitleView.setText("¥" + couponItem.value);
            holder.timeView.setText("有效期至" + TimeFormatter.formatTime(couponItem.before));

            return convertView;
        }
    }

    /**
     * True only while tab 1 (unused) is shown; selectTab sets it.
     */
    boolean isUnusedTab;
    boolean pendingRefresh;
    /**
     * A tab id of 1, 2 or 3 (unused, used, expired), not a header index; it starts at 1.
     * tabIndexMap and tabStateMap convert between tab ids and header indexes.
     */
    int currentTab;
    /**
     * Static and shared with CouponItemClickListener. When true, every coupon is kept and taps
     * open detail pages; when false, only cart-related coupons are kept and a tap on tab 1 selects
     * one.
     */
    public static boolean detailMode = true;
    int dividerHeight;
    CouponAdapter adapter;
    /**
     * Maps a tab id to a header index: 1→0, 2→1, 3→2.
     */
    Map tabIndexMap;
    /**
     * Maps a header index to a tab id, the reverse of tabIndexMap.
     */
    Map tabStateMap;
    /**
     * Maps a header index to its tab label.
     */
    Map statusLabels;

    LinearLayout headLayout;
    ListView listView;
    /**
     * The filtered list the adapter draws. selectTab replaces it, and destroy sets it to null,
     * which onContactPicked checks.
     */
    List shownCoupons;
    /**
     * Static, so the chosen coupon outlives this module after the page closes.
     */
    public static CouponItem selectedCoupon;
    LoadingDialog loadingDialog;
    CouponCatalog couponData;
    /**
     * Every coupon kept from the last reply, before tab filtering.
     */
    List allCoupons;

    public CouponModule(Context context) {
        super(context);

        isUnusedTab = true;
        pendingRefresh = false;
        currentTab = 1;

        // Divider height scaled from 16. It is also the height of the strip under the header.
        dividerHeight = (int) AppEngine.scaledSize(16.0F, 0.0F, 0.0F);
        listView = new ListView(context);
        shownCoupons = new ArrayList();

        Drawable divider = new ColorDrawable(Color.GRAY);
        // An alpha of 25 out of 255 gives a faint gray divider.
        divider.setAlpha(25);
        listView.setDivider(divider);
        listView.setDividerHeight(dividerHeight);
        loadingDialog = new LoadingDialog(context, 0);
        allCoupons = new ArrayList();
        clearCoupons();
    }

    @Override
    public void initModule(ActionEvent event) {
        setTitle("优惠券");
        initHeader();
        contentLayout.addView(listView, layoutParams);

        // The adapter must exist before the reply arrives, because onContactPicked reaches
        // selectTab, which calls adapter.notifyDataSetChanged.
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CouponItemClickListener(this));
        // Guests get no request. onContactPicked and selectTab never run, so the list stays empty without
        // the empty-state text.
        if (!LoginState.loginRequired) {
            // The result arrives in onContactPicked, which dismisses the dialog shown below.
            SessionManager.requestUserInfo(AppConfig.userInfoUrl, context, this);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Dismisses the loading dialog and drops both lists. A reply that arrives later finds
     * shownCoupons null and returns early.
     */
    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();

        recycleViews.add(headLayout);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (listView != null) {
            listView = null;
        }
        if (allCoupons != null) {
            allCoupons.clear();
            allCoupons = null;
        }
        if (shownCoupons != null) {
            shownCoupons.clear();
            shownCoupons = null;
        }
    }

    /**
     * The maps are filled with put, so repeated calls are harmless: the same keys get the same
     * values.
     */
    private void initTabMaps() {
        if (tabIndexMap == null) {
            tabIndexMap = new HashMap();
        }
        tabIndexMap.put(1, 0);
        tabIndexMap.put(2, 1);
        tabIndexMap.put(3, 2);

        if (tabStateMap == null) {
            tabStateMap = new HashMap();
        }
        tabStateMap.put(0, 1);
        tabStateMap.put(1, 2);
        tabStateMap.put(2, 3);

        if (statusLabels == null) {
            statusLabels = new HashMap();
        }
        statusLabels.put(0, "未使用");
        statusLabels.put(1, "已使用");
        statusLabels.put(2, "已过期");
    }

    /**
     * Builds one header tab per tabIndexMap entry, so three tabs, each a third of the screen wide
     * and a twelfth of it high. On a 1080x1920 screen each tab is 360x160 px, and its underline is
     * 160/15 = 10 px tall.
     */
    private void initHeader() {
        initTabMaps();
        headLayout = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.coupon_list_head_view"), null);
        LinearLayout dividerView = new LinearLayout(context);
        dividerView.setOrientation(LinearLayout.VERTICAL);
        dividerView.setBackgroundColor(ThemeColors.dividerColor);
        contentLayout.addView(headLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(dividerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));

        int size = tabIndexMap.size();
        for (int i = 0; i < size; i++) {
            int w = SpotliveTabBarRootActivity.getScreenWidth() / size;
            int h = SpotliveTabBarRootActivity.getScreenHeight() / 12;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            RelativeLayout view = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.user_order_list_head"), null);
            // Only the tab whose index matches currentTab (index 0 at start) shows its underline
            // and is marked selected. The color state list uses the selected state for the text
            // color.
            if (i == ((Integer) tabIndexMap.get(currentTab)).intValue()) {
                view.findViewById(ResourceIds.getId("R.id.user_order_all_line")).setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView) view.findViewById(ResourceIds.getId("R.id.user_order_all"));
            textView.setTextAppearance(context, ResourceIds.getId("R.style.top_category_scroll_view_item_text"));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();

            // The view id is the header index, and statusLabels is keyed by that same index.
            view.setId(i);
            textView.setText((CharSequence) statusLabels.get(i));
            ColorStateList colors = getResources().getColorStateList(ResourceIds.getId("R.color.top_category_scroll_text_color_day"));
            textView.setTextColor(colors);
            // Measuring with 0, 0 (unspecified) gives the label's natural width. The underline
            // takes that width, so it spans just the text.
            textView.measure(0, 0);
            View lineView = view.findViewById(ResourceIds.getId("R.id.user_order_all_line"));
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(textView.getMeasuredWidth(), h / 15);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lineView.setLayoutParams(p);

            if (((Integer) tabIndexMap.get(currentTab)).intValue() == i) {
                view.setSelected(true);
            }
            // Each tab gets its own listener, which finds the tapped index by comparing views.
            view.setOnClickListener(new CouponTabClickListener(this));

            headLayout.addView(view, i, lp);
        }
    }

    /**
     * For tab id 1, 2 or 3, replaces shownCoupons with a fresh filtered list built from
     * allCoupons, then redraws and updates the empty state. Any other id keeps the current list
     * but still redraws.
     */
    void selectTab(int tabId) {
        switch (tabId) {
            case 1:
                isUnusedTab = true;
                shownCoupons = filterValid(allCoupons);
                break;

            case 2:
                isUnusedTab = false;
                shownCoupons = filterUsed(allCoupons);
                break;

            case 3:
                isUnusedTab = false;
                shownCoupons = filterExpired(allCoupons);
                break;
        }
        adapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    /**
     * Shows the "no coupons" text when the current tab's list is empty.
     */
    private void refreshEmptyState() {

        if (shownCoupons.size() == 0) {
            showEmptyView();
            setEmptyText("暂无优惠券");
        } else {
            hideEmptyView();
        }
    }

    /**
     * Keeps unused coupons (status 0) whose window holds the current time in seconds, with both
     * ends inclusive. With after=100 and before=200, now=200 keeps the coupon and now=201 drops
     * it. A coupon whose after or before fails to parse is logged and skipped.
     */
    private List filterValid(List all) {
        List filtered = new ArrayList();

        if (all != null) {
            long now = System.currentTimeMillis() / 1000;
            Iterator iter = all.iterator();
            while (iter.hasNext()) {
                CouponItem item = (CouponItem) iter.next();
                try {
                    if (now >= Long.parseLong(item.after) && now <= Long.parseLong(item.before) && item.status == 0) {
                        filtered.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return filtered;
    }

    /**
     * Keeps status 1 coupons, whatever their dates.
     */
    private List filterUsed(List all) {
        List list = new ArrayList();

        if (all != null) {
            Iterator iterator = all.iterator();
            while (iterator.hasNext()) {
                CouponItem item = (CouponItem) iterator.next();
                try {
                    if (item.status == 1) {
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * Keeps coupons whose before time has passed, whatever their status. With before=200 a coupon
     * counts as expired from now=201, which matches filterValid's inclusive end. Dates that fail
     * to parse are logged and skipped.
     */
    private List filterExpired(List all) {
        List list = new ArrayList();

        if (all != null) {
            long now = System.currentTimeMillis() / 1000;
            Iterator iterator = all.iterator();
            while (iterator.hasNext()) {
                CouponItem item = (CouponItem) iterator.next();
                try {
                    if (now > Long.parseLong(item.before)) {
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * Empties the existing list object when there is one, so anything holding it sees it emptied.
     */
    private void clearCoupons() {
        if (allCoupons == null) {
            allCoupons = new ArrayList();
        } else {
            allCoupons.clear();
        }
    }

    /**
     * Uses the same test as filterExpired but has no catch. A before value that is not a number
     * makes Long.parseLong throw a NumberFormatException to the caller, getView.
     */
    private boolean isExpired(CouponItem item) {
        boolean expired = false;
        long now = System.currentTimeMillis() / 1000;
        if (now > Long.parseLong(item.before)) {
            expired = true;
        }
        return expired;
    }

    /**
     * Callback for the user-info request started in initModule. The dialog is dismissed first, so
     * it closes even when the reply is empty, fails to parse or arrives late.
     */
    @Override
    public void onContactPicked(String response) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // shownCoupons is only null once the module has been destroyed.
        if (shownCoupons == null) {
            return;
        }
        // A null or empty reply, or one that UserInfo.parse turns into null, leaves the list and
        // the empty state as they were.
        if (response != null && !"".equals(response)) {
            UserInfo userInfo = UserInfo.parse(response);
            if (userInfo != null) {
                couponData = userInfo.getCouponCatalog();
                if (!detailMode) {
                    // keep only coupons that apply to a product in the cart
                    Map productCouponsMap = couponData.getProducts();
                    // Collects, once each, the ids of coupons whose product list contains any cart
                    // product. For example, cart product 7 with products {5: [7, 9], 6: [8]} gives
                    // couponIds [5].
                    List allItem = CartManager.instance.getCartItems();
                    List couponIds = new ArrayList();
                    Iterator iterator = allItem.iterator();
                    while (iterator.hasNext()) {
                        CartItem cartItem = (CartItem) iterator.next();
                        int goodId = cartItem.getProductId();
                        Set keySet = productCouponsMap.keySet();
                        Iterator itor = keySet.iterator();
                        while (itor.hasNext()) {
                            Long couponId = (Long) itor.next();
                            List list = (List) productCouponsMap.get(couponId);
                            Iterator productInfoIterator = list.iterator();
                            while (productInfoIterator.hasNext()) {
                                ProductInfo productInfo = (ProductInfo) productInfoIterator.next();
                                if (goodId - productInfo.id.longValue() == 0
                                        && !couponIds.contains(couponId)) {
                                    couponIds.add(couponId);
                                }
                            }
                        }
                    }
                    // Appends, in catalog order, every item whose id is in couponIds; with
                    // couponIds [5], only coupon 5 is kept.
                    Iterator it = couponData.getItems().iterator();
                    while (it.hasNext()) {
                        CouponItem item = (CouponItem) it.next();
                        if (couponIds.contains(item.id)) {
                            allCoupons.add(item);
                        }
                    }
                } else {
                    // In detail mode, allCoupons becomes the catalog's own item list, not a copy.
                    allCoupons = couponData.getItems();
                }

                // Re-applies the tab the user is on, so a reply does not reset the header
                // selection.
                selectTab(currentTab);
            }
        }
    }

}
