/*
 * Builds and runs the detail screen for one shop item. It loads the item's first child record and
 * parses that record's options JSON into a list of purchasable skus and, for each attribute, a
 * list of distinct values, which appear as tappable tag rows. Each tag tap records the chosen
 * value in selectedOptions and resolves selectedSku again, and uiHandler then shows that sku's
 * stock; the buy-now and add-to-cart buttons check the chosen quantity against that stock before
 * handing the sku to CartManager. Separately, a one-second timer drives timeHandler, which
 * advances currentTime and rewrites the countdown to the item's start or end time. initModule must
 * run first, because it builds the views and the dataLoader that refreshItemDetails and
 * showDetails rely on; recycle stops the timer and clears the parsed caches.
 */
package com.dalrator.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.system.TimerHelper;
import com.dalrator.sdk.text.StyledText;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.listener.ModuleListener;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.tax_dialog;
import com.dalrator.sdk.ui.view.tagview.TagItem;
import com.dalrator.sdk.ui.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows the SpotliveModule lifecycle: initModule, refresh, onModulePause, onModuleResume and
 * recycle each start, stop or rebuild part of the state declared below.
 */
public class ShopDetailsSimpleModule extends SpotliveModule implements ModuleListener {

    // UI Components
    PayTextView titleText;
    PayTextView subtitleText;
    PayTextView subtitleRedText;

    PayTextView stockLabel;
    PayTextView stockText;

    PayTextView priceLabel;
    PayTextView priceText;
    PayTextView originalPriceLabel;
    PayTextView originalPriceText;
    PayTextView savedPriceText;
    LinearLayout savedPriceLayout;
    PayTextView timeText;
    PayTextView buyerCountText;
    PayTextView shopNumberLabel;
    PayTextView shopNumberText;
    PayTextView ratingPeopleText;
    RatingBar ratingBar;
    PayTextView ratingText;
    PayTextView ratingText2;
    PayTextView rateTitle;
    PayTextView taxText;
    AyButton rateRulesButton;
    PayTextView descText;

    PayTextView shareText;
    PayTextView favoriteText;

    LinearLayout slideLayout;
    RelativeLayout descLayout;
    RelativeLayout ratLayout;
    LinearLayout stateLayout;
    RelativeLayout rateLayout;
    ImageView shareButton;
    ImageView favoriteButton;
    ControlNumberButton quantityButton;
    ShoppingCatButton cartButton;
    AyButton buyNowButton;
    AyButton addToCartButton;
    LinearLayout bottomLayout;

    ScrollView scrollView;
    RelativeLayout mainLayout;

    /**
     * Message code used by both uiHandler and timeHandler; the two message streams are kept apart
     * only by which handler a message is sent to, not by this value.
     */
    private static final int refreshWhat = 1;

    /**
     * The sku resolved from the current tag choices, or one built from the item when there are no
     * skus. It is null before the first updateSelectedSku and whenever no sku matches the choices,
     * and a null value makes buyNow and addToCart return without a message.
     */
    CartItem selectedSku; // 当前选中的sku

    Item currentItem; // 当前item

    Item currentItemDetail; // 当前item的详细信息

    /**
     * Created in initAttributeViews and filled there with -1 for each attribute name, so it stays
     * null until the attribute rows are built.
     */
    Map selectedAttrs; // 当前属性选中属性

    /**
     * Maps each attribute name to its TagListView row; also created in initAttributeViews.
     */
    Map attrViews; // 属性view

    tax_dialog taxDialog;
    // 点击规则弹窗

    // Variables
    private int textSizeBase = AppConfig.textSize - 3;

    // 属性名
    private String[] attrNames;

    // 属性对应的值列表
    private Map attrValues; // 属性名 > 值列表

    // 已选中的属性值
    Map selectedOptions; // 属性名 > 选中的值

    /**
     * CartItem entries built by parseAttributes, one for each key of the options JSON "data"
     * object; emptied at the start of every parse.
     */
    private List skus; // sku列表

    // Time Variables
    private boolean timerRunning = false; // 时间是否运行

    /**
     * Set once the end time has passed; startTimer refuses to start while it is true, and nothing
     * in this class sets it back to false.
     */
    private boolean activityEnded = false; // 计时是否结束
    private TimerHelper timer;
    private TimerTask timerTask;
    /**
     * Seconds added to currentTime per tick, matching the 1000 ms timer period set in startTimer.
     */
    private final int tickUnit = 1;
    /**
     * All three times are whole seconds: currentTime comes from the clock divided by 1000, and
     * startTime and endTime are compared with it directly.
     */
    private long currentTime; // 当前时间
    private long startTime; // 开始时间
    private long endTime; // 结束时间

    /**
     * Put into a sku's original price when its JSON has no attrOriginalPrice.
     */
    String undeterminedText = "未定"; // 没有指定

    // 颜色
    int redColor = 0;
    int titleColor = 0;

    // Init time constants
    private int secondsPerMinute = 60;
    private int secondsPerHour = secondsPerMinute * 60;
    /**
     * 60 * 60 * 24 = 86400 seconds; formatCountdown uses these three constants to split a duration
     * into parts.
     */
    private int secondsPerDay = secondsPerHour * 24;

    /**
     * The inflated shop_details_simple layout; initViews looks up every view field inside it.
     */
    private LinearLayout rootView;

    /**
     * Only the collections that parsing needs are created here; selectedAttrs and attrViews wait
     * for initAttributeViews, and the views wait for initViews.
     */
    public ShopDetailsSimpleModule(Context context) {
        super(context);
        slideView = new SlideViewModule(context);
        slideView.setPadding(0, 0, 0, 0);

        attrValues = new HashMap();
        skus = new ArrayList();
        selectedOptions = new HashMap();
    }

    /**
     * Empties the parsed option data so the module starts again with no old skus or choices. The
     * null checks cover selectedAttrs and attrViews, which exist only after initAttributeViews.
     */
    private void clearCaches() {
        if (attrValues != null) {
            attrValues.clear();
        }

        if (skus != null)
            skus.clear();

        // With attrNames null, showDetails treats the item as having no attributes until
        // parseAttributes reads a new attr array.
        attrNames = null;

        if (selectedAttrs != null)
            selectedAttrs.clear();

        if (attrViews != null)
            attrViews.clear();

        if (selectedOptions != null)
            selectedOptions.clear();
    }

    /**
     * Stops the per-second countdown while the module is not visible. onModuleResume restarts it.
     */
    @Override
    public void onModulePause() {
        super.onModulePause();
        stopTimer();
    }

    /**
     * Returns the raw options JSON string of currentItem, or null when no item has been loaded
     * yet.
     */
    private String getItemOptions() {
        if (currentItem == null)
            return null;
        return currentItem.getOptions();
    }

    /**
     * 解析属性
     */

    private void parseAttributes() {
        // skus is cleared before reading, so a parse that fails part way keeps only the skus added
        // before the failure.
        skus.clear();
        String opt = getItemOptions();
        // Any JSONException below ends the whole parse. A missing "attributes", "attr" or "data"
        // object, or a sku without one of the attribute keys, stops the loop and leaves the skus
        // read so far in place.
        try {
            // 解析属性
            JSONObject json = new JSONObject(opt);
            JSONObject attrJSONObject = json.getJSONObject("attributes");

            // 属性的名字
            JSONArray attrNamesArray = attrJSONObject.getJSONArray("attr");
            int size = attrNamesArray.length();
            // attrNames is replaced only after the attr array has been read; if "attributes" is
            // missing, the previous array (or null after clearCaches) stays.
            attrNames = new String[size];
            for (int i = 0; i < size; i++) {
                attrNames[i] = attrNamesArray.optString(i);
                Logger.log("ShopDetailsSimpleModule", attrNames[i]);
            }

            // 属性对应的值
            JSONObject dataObject = json.getJSONObject("data");

            // Each key of "data" is a sku id, and its value holds that sku's attribute values
            // together with attrPrice, attrOriginalPrice and attrStock.
            Iterator keys = dataObject.keys();
            while (keys.hasNext()) {
                // sku
                String skuKey = (String) keys.next();
                JSONObject skuObject = dataObject.getJSONObject(skuKey);

                // Parse SKU
                CartItem skuItem = new CartItem();
                // Fields not taken from the sku JSON are copied from currentItem, so every sku
                // carries the item's name, ids, image and time window.
                skuItem.setOption4(currentItem.getOption4());

                skuItem.setOption8(currentItem.getOption8());

                skuItem.setName(currentItem.getTitle());
                skuItem.setSkuId(skuKey);
                skuItem.setItemId(currentItem.getItemId() + "");
                skuItem.setTime(currentItem.getTime());
                skuItem.setImage(currentItem.getImage());

                // The event time and the start time both take AppEngine's start time for the item;
                // the end time is the same value parseTimes reads for the countdown.
                skuItem.setEventTime(AppEngine.getStartTime(currentItem));
                skuItem.setStartTime(AppEngine.getStartTime(currentItem));
                skuItem.setEndTime(AppEngine.getEndTime(currentItem));

                skuItem.setParentId(currentItem.getParentId());

                // 该sku对应的各属性值
                int attrCount = attrNames.length;
                // Only the names in attrNames are copied, each as a string. For example, with attr
                // ["color","size"] and a sku of {"color":"red","size":"M","attrPrice":"9"}, the
                // attributes become {"color":"red","size":"M"}.
                JSONObject attrJSONObj = new JSONObject();

                for (int i = 0; i < attrCount; i++) {
                    String key = attrNames[i];
                    // getString throws when the sku lacks this attribute, and the outer catch then
                    // ends the whole parse.
                    String value = skuObject.getString(key);
                    attrJSONObj.put(key, value); // value is string
                }
                skuItem.setAttributes(attrJSONObj);

                // 规格对应的价格
                skuItem.setPrice(skuObject.getString("attrPrice"));

                // 原价
                String originalPriceText = undeterminedText;
                // A missing attrOriginalPrice is tolerated here and leaves the "未定" default in
                // place.
                try {
                    originalPriceText = skuObject
                            .getString("attrOriginalPrice");
                } catch (Exception e) {
                }
                skuItem.setOriginalPrice(originalPriceText);

                // A missing or non-numeric attrStock gives a stock of 0, so buyNow and addToCart
                // reject any quantity above 0 for that sku as out of stock.
                int stock = 0;
                try {
                    stock = Integer.parseInt(skuObject.getString("attrStock"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                skuItem.setStock(stock);

                skus.add(skuItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * attrValues : 属性名 | 属性对应的值数组 skus : sku列表
     */
    private void buildAttrValueLists() {
        // Builds, for each attribute name, the distinct values found across skus in the order
        // first seen; for example, colours red, blue, red over three skus give [red, blue].
        // attrNames must be non-null.
        int attrCount = attrNames.length;

        for (int i = 0; i < attrCount; i++) {
            String key = attrNames[i];
            List valueList = new ArrayList();
            int size = skus.size();
            String temp = "null";
            for (int j = 0; j < size; j++) {
                try {
                    // A sku whose attributes lack this key is skipped for this row, and the loop
                    // goes on.
                    String value = ((CartItem) skus.get(j)).getAttributes().getString(key);

                    // A value is added only if the list does not already hold it, so each tag
                    // appears once per attribute row.
                    if (value.equals(temp) || valueList.contains(value))
                        continue;

                    valueList.add(value);
                    temp = value;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Every attribute gets a list, possibly empty, so attrValues.get in initAttributeViews
            // returns a list for every name in attrNames.
            attrValues.put(key, valueList);
        }
    }

    /**
     * 根据选中的规格找到匹配的sku，没有sku时按item生成
     */
    private CartItem findMatchingSku() {
        // With no skus, a single CartItem is built from the item itself. The item id also serves
        // as the sku id, option9 gives the price, option6 the original price and option7 the
        // stock, and the stock is 0 when option7 is not a number.
        int size = skus.size();
        if (size == 0) {
            CartItem item = new CartItem();
            item.setOption4(currentItem.getOption4());
            item.setOption8(currentItem.getOption8());
            item.setName(currentItem.getTitle());
            item.setSkuId(currentItem.getItemId() + "");
            item.setItemId(currentItem.getItemId() + "");
            item.setTime(currentItem.getTime());
            item.setImage(currentItem.getImage());
            item.setOriginalPrice(currentItem.getOption6());

            item.setEventTime(AppEngine.getStartTime(currentItem));
            item.setStartTime(AppEngine.getStartTime(currentItem));
            item.setEndTime(AppEngine.getEndTime(currentItem));

            item.setParentId(currentItem.getParentId());
            item.setAttributes(new JSONObject());
            item.setPrice(currentItem.getOption9());
            int stock = 0;
            try {
                stock = Integer.parseInt(currentItem.getOption7());
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setStock(stock);
            return item;
        }

        // The current choices are copied into a JSON object and a parallel key list, so each sku
        // can be compared key by key.
        JSONObject jsonObject = new JSONObject();

        Iterator keysIterator = selectedOptions.keySet().iterator();
        List keys = new ArrayList();

        while (keysIterator.hasNext()) {
            String key = (String) keysIterator.next();
            keys.add(key);
            try {
                jsonObject.put(key, selectedOptions.get(key));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 遍历sku
        int keyCount = keys.size();
        // A sku matches when every chosen attribute equals its value. With no choices yet, every
        // sku matches and the first one in skus is returned. For example, the choices {color:
        // blue} pick the first sku whose colour is blue, whatever its size.
        for (int i = 0; i < size; i++) {
            boolean found = true;

            // 遍历属性
            for (int j = 0; j < keyCount; j++) {
                try {
                    String value = ((CartItem) skus.get(i)).getAttributes().getString(
                            (String) keys.get(j));
                    if (!value.equals(jsonObject.getString((String) keys.get(j)))) {
                        found = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The first matching sku in skus wins; later skus with the same values are never
            // chosen.
            if (found) {
                // 选中的sku
                return (CartItem) skus.get(i);
            }
        }

        // Reached when choices exist but no sku has that combination; selectedSku then becomes
        // null.
        return null;
    }

    // 更新当前选中的sku
    final void updateSelectedSku() {
        // The stock text is updated through uiHandler instead of here, so the change runs in that
        // handler's handleMessage.
        selectedSku = findMatchingSku();

        // Update ui
        Message msg = new Message();
        msg.what = refreshWhat;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void refresh() {
        super.refresh();

        // Re-reads the item and triggers showDetails again through dataLoader.
        refreshItemDetails();
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        super.initModule(actionEvent);
        setLoading(false);

        // initViews must run before refreshItemDetails, which writes to descText and sets a
        // listener on descLayout.
        initViews();

        // dataLoader must exist before refreshItemDetails is called below, because that method
        // calls its sendTrigger; each trigger runs showDetails.
        dataLoader = new CallbackTimer(new CallbackTimer.TriggerListener() {

            @Override
            public void onTrigger() {
                showDetails();
            }
        });

        // Only the count matters here; refreshItemDetails fetches the same child list again and
        // uses its first entry.
        List<Item> data = AppEngine.getChildItems(actionEvent.getItemId(), "27", 0);
        if (data.size() == 0) {
            // With no child item, the content area is hidden, currentItem stays unset and
            // showDetails is not triggered.
            contentLayout.setVisibility(View.GONE);
        } else {
            refreshItemDetails();
        }

        ((Activity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Cancelled in recycle so that a pending trigger cannot run showDetails after the caches are
     * cleared.
     */
    private CallbackTimer dataLoader;

    /**
     * 拉取item数据
     */
    private void refreshItemDetails() {
        List items = AppEngine.getChildItems(event.getItemId(),
                "27", 0);
        // Returning on an empty list leaves the previous currentItem and views as they were.
        if (items.size() == 0) return;

        contentLayout.setVisibility(View.VISIBLE);

        // Only the first child item is shown; any further children are ignored.
        currentItem = (Item) items.get(0);

        Logger.log("ShopDetailsSimpleModule", currentItem.toString());

        // 详细信息
        currentItemDetail = AppEngine.findItem(event.getItemId(),
                this.event.getParentId());

        // dataLoader loadData
        dataLoader.sendTrigger();

        // currentTime is read from the clock before parseTimes and startTimer, so the first
        // countdown text starts from the real time.
        currentTime = currentTimeSeconds();
        parseTimes();
        // startTimer does nothing if the timer is already running, the activity has ended or the
        // module is inactive.
        startTimer();

        String showDesc = Item.getShowDescFromItem(currentItem, context,
                SpotliveTabBarRootActivity.getScreenWidth());
        // The description text decides whether the description row is clickable; the listener
        // opens the item in the "100000019" module through openItem.
        if (showDesc == null || "".equals(showDesc)) {
            descText.setText("暂无图文详情");

        } else {
            descText.setText("图文详情");

            descLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 如果有图文详情，点击跳转到图文详情页面
                    openItem(currentItem);
                }
            });

        }
    }

    /**
     * 根据情况加载数据
     */
    final void showDetails() {
        // Runs from the dataLoader trigger; refreshItemDetails must already have set currentItem.
        rootView.setVisibility(View.VISIBLE);
        // 解析规格
        parseAttributes();

        // I、标题
        titleText.setText(currentItem.getTitle());
        // The red subtitle line is always hidden here; the plain subtitle is shown only when it is
        // non-null and non-empty.
        subtitleRedText.setVisibility(View.GONE);

        // 副标题
        String remark = currentItem.getSubtitle();
        if (remark != null && !"".equals(remark)) {
            subtitleText.setText(currentItem.getSubtitle());
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            subtitleText.setVisibility(View.GONE);
        }
        // II、规格
        if (attrNames == null || attrNames.length <= 0) {
            // Without attributes, no tag rows are built and the sku comes straight from
            // findMatchingSku, which gives either the CartItem built from the item or the first
            // parsed sku.
            updateSelectedSku();
        } else { // 规格的数量，若大于0则显示规格，若等于0则不显示
            // initAttributeViews sets attrsInitialized and nothing in this class clears it, so the
            // tag rows are built once; later calls only parse the skus again.
            if (!attrsInitialized) {
                initAttributeViews();
            }
        }
    }

    @Override
    public void recycle() {
        // The views are handed to recycleViews, a collection from SpotliveModule; after that the
        // timer is stopped and timeHandler is dropped.
        super.recycle();
        recycleViews.add(titleText);
        recycleViews.add(subtitleRedText);
        recycleViews.add(subtitleText);

        recycleViews.add(stockLabel);
        recycleViews.add(stockText);

        recycleViews.add(priceLabel);
        recycleViews.add(priceText);
        recycleViews.add(originalPriceLabel);
        recycleViews.add(originalPriceText);
        recycleViews.add(savedPriceText);
        recycleViews.add(buyerCountText);
        recycleViews.add(timeText);
        recycleViews.add(shopNumberLabel);

        recycleViews.add(quantityButton);
        recycleViews.add(cartButton);
        recycleViews.add(descLayout);
        recycleViews.add(ratLayout);
        recycleViews.add(stateLayout);
        recycleViews.add(shareButton);
        recycleViews.add(favoriteButton);
        recycleViews.add(buyNowButton);
        recycleViews.add(addToCartButton);
        recycleViews.add(bottomLayout);
        recycleViews.add(rootView);

        stopTimer();
        if (timeHandler != null) {
            // With pending messages removed and the field set to null, any later tick does
            // nothing, because tick checks for null before sending.
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler = null;
        }

        // Clearing the caches empties skus and the choices; selectedSku itself keeps its value.
        clearCaches();

        if (dataLoader != null)
            dataLoader.cancel();
    }

    private void initViews() {

        // Colours are looked up by name through ResourceIds, as are every layout, id and drawable
        // below.
        redColor = context.getResources().getColor(
                ResourceIds.getId("R.color.red_dalrator_color"));
        titleColor = context.getResources().getColor(
                ResourceIds.getId("R.color.screen_title"));
        rootView = (LinearLayout) View.inflate(context,
                ResourceIds
                        .getId("R.layout.shop_details_simple"), null);
        scrollView = (ScrollView) findView(rootView,
                ResourceIds.getId("R.id.shop_details_scrollView"));
        mainLayout = (RelativeLayout) findView(rootView,
                ResourceIds.getId("R.id.shop_details_main"));
        // rootView is added to contentLayout, from the base module, using the base module's
        // layoutParams.
        contentLayout.addView(rootView, layoutParams);

        /**
         * 底部显示
         */
        bottomLayout = (LinearLayout) findView(
                rootView,
                ResourceIds
                        .getId("R.id.shop_details_simple_bottomlayout"));

        // 画面展示
        slideLayout = (LinearLayout) findView(
                rootView,
                ResourceIds
                        .getId("R.id.shop_details_simple_slide"));

        // 底部高度
        int bottomHeight = SpotliveTabBarRootActivity.getScreenHeight() / 10;
        // 缩放图片
        int drawableHeight = bottomHeight / 2;
        // 底部button
        android.widget.LinearLayout.LayoutParams bottomParams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight);
        // Sizes follow the screen: on a screen 1920 px high, the bottom bar is 1920 / 10 = 192 px
        // tall and the icons are 192 / 2 = 96 px square.
        bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomLayout.setLayoutParams(bottomParams);

        // 设置轮转画面，高度自适应
        android.widget.LinearLayout.LayoutParams slideParams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // slideView is added with wrap_content height, so the slide area takes the height of its
        // content.
        slideLayout.addView(slideView, slideParams);

        rateRulesButton = (AyButton) findView(rootView,
                ResourceIds
                        .getId("R.id.pay_details_simple_rate_rules"));
        rateRulesButton.setButtonText("税金规则");
        rateRulesButton.setButtonTextSize(textSizeBase - 3);
        rateRulesButton.setButtonTextColor(Color.GRAY);
        rateRulesButton.setStyle(ResourceIds
                .getId("R.drawable.aybtn_tax_unselect"),
                ResourceIds.getId("R.drawable.aybtn_tax_select"),
                Color.BLACK, Color.GRAY);
        // taxDialog is created once here, and every click on the tax rules button shows that same
        // dialog.
        taxDialog = new tax_dialog(context);

        rateRulesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                taxDialog.show();
            }
        });
        // The rate title, tax text and rate text share grey colour and a size two below
        // textSizeBase.
        rateLayout = (RelativeLayout) findView(rootView,
                ResourceIds
                        .getId("R.id.shop_details_simple_rate_layout"));
        rateTitle = (PayTextView) findView(
                rateLayout,
                ResourceIds
                        .getId("R.id.pay_details_simple_rate_title"));

        taxText = (PayTextView) findView(rateLayout,
                ResourceIds
                        .getId("R.id.pay_details_simple_tax"));
        ratingText2 = (PayTextView) findView(
                rateLayout,
                ResourceIds
                        .getId("R.id.pay_details_simple_rate"));

        // 设置税金信息
        rateTitle.setTextColor(Color.GRAY);
        rateTitle.setTextSize(textSizeBase - 2);
        taxText.setTextColor(Color.GRAY);
        taxText.setTextSize(textSizeBase - 2);
        ratingText2.setTextColor(Color.GRAY);
        ratingText2.setTextSize(textSizeBase - 2);

        /*****
         * III、图文详情
         */

        android.widget.LinearLayout.LayoutParams descParams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight);
        // descParams is a single LayoutParams object shared by the description, review and state
        // rows, each with the bottom bar's height and a scaled left margin.
        descParams.leftMargin = (int) AppEngine.scaledSize(12, 0, 0);

        descLayout = (RelativeLayout) rootView
                .findViewById(ResourceIds
                        .getId("R.id.pay_details_simple_desc_layout"));
        descText = (PayTextView) findView(
                rootView,
                ResourceIds
                        .getId("R.id.pay_details_simple_desc"));
        descText.setTextSize(textSizeBase - 2);
        descText.setTextColor(titleColor);

        Drawable descDrawable = getResources().getDrawable(
                ResourceIds
                        .getId("R.drawable.shop_details_simple_desc"));
        // The drawable is given a square of drawableHeight because setCompoundDrawables draws with
        // the bounds already set.
        descDrawable.setBounds(0, 0, drawableHeight, drawableHeight);
        descText.setCompoundDrawables(descDrawable, null, null, null);

        ratLayout = (RelativeLayout) rootView
                .findViewById(ResourceIds
                        .getId("R.id.pay_details_simple_rat_layout"));
        stateLayout = (LinearLayout) rootView
                .findViewById(ResourceIds
                        .getId("R.id.pay_details_simple_state_layout"));

        descLayout.setLayoutParams(descParams);
        ratLayout.setLayoutParams(descParams);
        stateLayout.setLayoutParams(descParams);

        ratLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the review row opens the review info module for currentItem, so
                // currentItem must be set by then.
                openModule(currentItem.getItemId(), currentItem.getParentId(),
                        CoreData.ITEM_TYPE_49_REVIEW_INFO, "", null);
            }
        });

        /*****
         * IV、评价分享
         */
        shareText = (PayTextView) findView(rootView,
                ResourceIds
                        .getId("R.id.shop_detail_simple_share_des"));
        shareText.setTextSize(textSizeBase - 2);

        // 收藏
        favoriteText = (PayTextView) findView(rootView,
                ResourceIds
                        .getId("R.id.shop_detail_simple_favorite_des"));
        favoriteText.setTextSize(textSizeBase - 2);

        // The share and favourite icons are square, at a thirteenth of the screen width; for
        // example, 1080 / 13 = 83 px.
        int buttonSize = SpotliveTabBarRootActivity.getScreenWidth() / 13;

        android.widget.LinearLayout.LayoutParams button = new android.widget.LinearLayout.LayoutParams(
                buttonSize, buttonSize);

        // 分享
        shareButton = (ImageView) rootView.findViewById(ResourceIds
                .getId("R.id.shop_detail_simple_share"));
        shareButton.setLayoutParams(button);
        shareButton.setImageResource(ResourceIds
                .getId("R.drawable.shop_simple_share"));
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are passed as strings, built by appending "" to the item id and the
                // parent id.
                AppConfig2.shareItem(context, currentItem.getItemId() + "", currentItem.getParentId() + "");
            }
        });

        // 收藏
        favoriteButton = (ImageView) rootView.findViewById(ResourceIds
                .getId("R.id.shop_detail_simple_favorite"));
        favoriteButton.setLayoutParams(button);
        favoriteButton.setImageResource(ResourceIds
                .getId("R.drawable.favorite_flyer_icon"));
        favoriteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null return is read as "now a favourite" and a null return as "removed";
                // that choice sets the toast and the icon.
                Object favorite = FavoriteManager
                        .addOrRemoveFavorite(event.getItemId());

                favorited = !favorited;
                // 图标变化
                if (favorite != null) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    favoriteButton.setImageResource(ResourceIds
                            .getId("R.drawable.favorite_success"));
                } else {
                    Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                    favoriteButton.setImageResource(ResourceIds
                            .getId("R.drawable.favorite_flyer_icon"));
                }
            }
        });

        /**
         * 价格展示
         */

        int textColor = WelcomeActivity.themeColor;
        // The current price uses the theme colour and a size two above textSizeBase; the other
        // price texts are grey or titleColor.
        priceText = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_price_current"));
        priceText.setTextSize(textSizeBase + 2);
        priceText.setTextColor(textColor);

        priceLabel = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_price_current_title"));
        priceLabel.setTextColor(Color.GRAY);
        priceLabel.setTextSize(textSizeBase - 2);

        // 参考价组件
        savedPriceLayout = (LinearLayout) findView(rootView,
                ResourceIds
                        .getId("R.id.pay_details_simple_price_yuanjia_layout"));
        originalPriceLabel = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_price_yuanjia_title"));
        originalPriceLabel.setTextColor(Color.GRAY);
        originalPriceLabel.setTextSize(textSizeBase - 2);

        // When AppConfig2.appId equals this literal id, the label is set to "参考价"; otherwise the
        // layout's own text stays.
        if (AppConfig2.appId.equals("YOUR_APP_ID")) {
            originalPriceLabel.setText("参考价");
        }

        originalPriceText = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_price_yuanjia"));
        originalPriceText.setTextSize(textSizeBase - 2);
        originalPriceText.setTextColor(Color.GRAY);
        // setFlags replaces all paint flags with strike-through and anti-alias, so the original
        // price is drawn crossed out.
        originalPriceText.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        savedPriceText = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_price_sheng"));
        savedPriceText.setTextColor(titleColor);
        savedPriceText.setTextSize(textSizeBase - 2);

        // 标题
        titleText = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_title_context"));
        titleText.setTextSize(textSizeBase);
        titleText.setTextColor(titleColor);

        subtitleRedText = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_info_context"));

        // Colour of the red subtitle line, which showDetails hides.
        subtitleRedText.setTextColor(Color.rgb(255, 19, 0));

        stockLabel = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_kucun"));
        stockText = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_kucun_context"));

        stockLabel.setTextSize(textSizeBase - 2);
        stockLabel.setTextColor(titleColor);

        stockText.setTextSize(textSizeBase - 2);
        stockText.setTextColor(titleColor);

        subtitleText = (PayTextView) rootView
                .findViewById(ResourceIds
                        .getId("R.id.pay_details_simple_subtitle"));
        subtitleText.setTextColor(titleColor);
        subtitleText.setTextSize(textSizeBase - 2);

        // 活动时间
        timeText = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_time"));
        timeText.setTextSize(textSizeBase - 2);
        timeText.setTextColor(getResources().getColor(
                ResourceIds
                        .getId("R.color.screen_title")));
        // A single line keeps the countdown, which changes every second, from wrapping.
        timeText.setSingleLine();

        Drawable timeDrawable = getResources().getDrawable(
                ResourceIds
                        .getId("R.drawable.shop_simple_time"));
        timeDrawable.setBounds(0, 0, drawableHeight, drawableHeight);
        timeText.setCompoundDrawables(timeDrawable, null, null, null);

        buyerCountText = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_num_of_people_buy"));
        buyerCountText.setTextSize(textSizeBase - 2);
        buyerCountText.setTextColor(getResources().getColor(
                ResourceIds
                        .getId("R.color.screen_title")));
        buyerCountText.setSingleLine();
        // 默认为隐藏
        buyerCountText.setVisibility(View.GONE);

        shopNumberLabel = (PayTextView) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_shop_number"));
        shopNumberText = (PayTextView) findView(rootView, ResourceIds
                .getId("R.id.pay_details_simple_shop_number"));
        shopNumberText.setTextSize(textSizeBase - 2);
        shopNumberText.setTextColor(titleColor);

        ratingPeopleText = (PayTextView) findView(rootView,
                ResourceIds
                        .getId("R.id.pay_details_simple_rat_peoples"));
        ratingPeopleText.setVisibility(View.GONE);
        ratingBar = (RatingBar) findView(rootView,
                ResourceIds
                        .getId("R.id.pay_details_simple_rating"));
        ratingText = (PayTextView) findView(rootView,
                ResourceIds
                        .getId("R.id.pay_details_simple_rat"));
        ratingText.setTextSize(textSizeBase - 2);
        ratingText.setTextColor(titleColor);

        stockText.setTextColor(titleColor);

        /**
         * 选择
         */

        quantityButton = (ControlNumberButton) rootView
                .findViewById(ResourceIds
                        .getId("R.id.pay_details_simple_control_num"));
        // The quantity field is made editable only when AppVariant allows it; otherwise it keeps
        // its own default.
        if (AppVariant.isQuantityEditable()) {
            quantityButton.setEditable(true);
        }

        cartButton = (ShoppingCatButton) bottomLayout
                .findViewById(ResourceIds
                        .getId("R.id.pay_details_simple_bottom_cat"));
        cartButton.setIcon(ResourceIds
                .getId("R.drawable.shopping_cat_icon"));
        // The cart icon opens the CoreData.ITEM_TYPE_11 module with null item and parent ids.
        cartButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                openModule(null, null, CoreData.ITEM_TYPE_11, "", null);
            }
        });

        // 立即购买
        buyNowButton = (AyButton) bottomLayout
                .findViewById(ResourceIds
                        .getId("R.id.pay_details_simple_bottom_paysoon"));
        buyNowButton.setButtonText("立即购买");
        buyNowButton
                .setStyle(ResourceIds
                        .getId("R.drawable.bg_shop_details_join_unselect"),
                        ResourceIds
                                .getId("R.drawable.bg_shop_details_join_select"),
                        Color.BLACK, WelcomeActivity.pressedTextColor);

        // 添加到购物车
        addToCartButton = (AyButton) bottomLayout
                .findViewById(ResourceIds
                        .getId("R.id.pay_details_simple_bottom_add"));
        addToCartButton.setButtonText("加入购物车");
        addToCartButton
                .setStyle(ResourceIds
                        .getId("R.drawable.bg_aybutton_yellow"),
                        ResourceIds
                                .getId("R.drawable.bg_aybutton_yellow"),
                        Color.BLACK, WelcomeActivity.pressedTextColor);

        // Both buttons go through the same checks on selectedSku and quantity; they differ only in
        // where the sku is handed.
        buyNowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                buyNow();
            }
        });

        addToCartButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

    }

    /**
     * Opens the given item in the "100000019" module; the description row uses it.
     */
    private void openItem(Item item) {
        openModule(item.getItemId(), item.getParentId(),
                "100000019", "", null);
    }

    /**
     * 初始化属性选择控件
     */
    private void initAttributeViews() {
        // The flag is set first, so showDetails will not build the rows again even if this method
        // fails part way.
        attrsInitialized = true;

        // New maps replace any earlier ones, so selectedAttrs and attrViews exist only from this
        // point on.
        selectedAttrs = new HashMap();
        attrViews = new HashMap();

        // attrValues must be filled before the rows are built, since each row reads its value list
        // from it.
        buildAttrValueLists();

        LinearLayout layout = (LinearLayout) rootView.findViewById(ResourceIds
                .getId("R.id.pay_details_simple_attr_layout"));

        // One row is inflated for each attribute name, in the order of the attr array.
        int size = attrNames.length;
        Logger.log("initGridView", "size = " + size);
        for (int i = 0; i < size; i++) {
            Logger.log("initGridView", attrNames[i]);

            RelativeLayout item = (RelativeLayout) View.inflate(context,
                    ResourceIds
                            .getId("R.layout.shop_detail_attrs_tagview"), null);
            // Each row is added to the attribute layout using the base module's layoutParams.
            layout.addView(item, layoutParams);

            // 标签容器View
            TagListView attrLayout = (TagListView) item
                    .findViewById(ResourceIds
                            .getId("R.id.pay_details_simple_taglistview"));

            TextView showCurrent = (TextView) item
                    .findViewById(ResourceIds
                            .getId("R.id.pay_details_simple_shop_attr"));
            showCurrent.setTextSize(textSizeBase - 1);
            showCurrent.setBackgroundResource(ResourceIds
                    .getId("R.drawable.bg_shop_details_goumai_unselect_no_bian"));

            // 有显示名时用显示名，否则用属性名
            if (CartManager.attributeLabels.get(attrNames[i]) == null) {
                showCurrent.setText(attrNames[i] + " : ");
            } else {
                showCurrent.setText((String) CartManager.attributeLabels.get(attrNames[i])
                        + " : ");
            }

            attrViews.put(attrNames[i], attrLayout);
            selectedAttrs.put(attrNames[i], -1);
            List values = (List) attrValues.get(attrNames[i]);

            // An attribute with no values still gets its labelled row, but with no tags and no
            // click listener.
            if (values.size() == 0)
                continue;

            addIntoTagListView(attrNames[i], values, attrLayout);
        }

        // No choice has been made yet, so the first sku stays selected until a tag is tapped.
        updateSelectedSku();
    }

    // 绑定标签数据
    private void addIntoTagListView(final String attrName, final List tags,
            final TagListView attrLayout) {
        // Tag items are built in the same order as tags, so the position passed to onTagClick
        // indexes the same value list.
        List tagItems = toTagItems(tags);

        if (attrLayout != null) {
            attrLayout.setTags(tagItems, true);

            // A tap replaces any earlier choice for this attribute, because selectedOptions is
            // keyed by attribute name; the sku is then resolved again.
            attrLayout.setOnTagClickListener(new TagListView.OnTagClickListener() {

                @Override
                public void onTagClick(int position, View view,
                        TagItem tagItem) {
                    // 记住选中的属性
                    selectedOptions.put(attrName, tags.get(position));

                    // update sku
                    updateSelectedSku();
                }
            });
        }
    }

    private List toTagItems(List tags) {
        int size = tags.size();
        List tagItems = new ArrayList();
        for (int i = 0; i < size; i++) {
            TagItem tagItem = new TagItem();
            // The id is the value's index in the list, 0 for the first value.
            tagItem.setId(i);
            tagItem.setCheckable(true);
            tagItem.setTitle((String) tags.get(i));
            tagItems.add(tagItem);
        }
        return tagItems;
    }

    final void buyNow() {

        // Checks run in order: no sku returns silently, then a quantity above stock, then a zero
        // quantity. For example, with stock 3 a quantity of 5 shows "库存不足"; with stock 0 and
        // quantity 0 the stock check passes and "请选择商品数量" is shown.
        if (selectedSku == null) {
            return;
        }

        int buyCount = quantityButton.getNumber();
        if (buyCount > selectedSku.getStock()) {
            // 库存不足
            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
            return;
        }

        if (buyCount == 0) {
            // 未选择数量
            Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
            return;
        }

        // The quantity is written onto the selectedSku object itself, which can be the same
        // CartItem held in skus.
        selectedSku.setQuantity(buyCount);

        // The sku is stored with CartManager as the buy-now item before the "100000034" module
        // opens.
        CartManager.instance.setBuyNowItem(selectedSku);
        openModule(null, null, "100000034", "",
                null);
    }

    /**
     * Runs the same checks as buyNow; on success the sku is converted by toCartRecord and added to
     * CartManager, and the cart icon's count is refreshed.
     */
    final void addToCart() {

        if (selectedSku == null) {
            return;
        }

        int buyCount = quantityButton.getNumber();
        if (buyCount > selectedSku.getStock()) {
            // 库存不足
            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
            return;
        }

        if (buyCount == 0) {
            // 未选择数量
            Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
            return;
        }

        selectedSku.setQuantity(buyCount);
        Logger.log("saveToShoppintCat", selectedSku.toString());
        CartManager.instance.addItem(selectedSku.toCartRecord());

        cartButton.refreshCount();

    }

    /**
     * True when FavoriteManager holds a favourite for the event's item id.
     */
    private boolean isFavorited() {
        return FavoriteManager.findFavorite(event.getItemId()) != null;
    }

    /**
     * Follows the favourite state shown by the icon; onModuleResume and refreshFavorite set it
     * again from FavoriteManager.
     */
    boolean favorited = false;

    /**
     * The timer is stopped in onModulePause, and tick only counts up from the last known value.
     * currentTime is therefore resynchronised with the clock before restarting.
     */
    @Override
    public void onModuleResume() {
        super.onModuleResume();

        currentTime = currentTimeSeconds();

        // The timer restarts only while the module is active; startTimer checks this too.
        if (isModuleActive()) {
            startTimer();
        }

        // The cart count and the favourite icon are read again on every resume, so changes made
        // while the module was paused appear here.
        if (cartButton != null)
            cartButton.refreshCount();
        if (isFavorited()) {
            favoriteButton.setImageResource(ResourceIds
                    .getId("R.drawable.favorite_success"));
            favorited = true;
        } else {
            favorited = false;
            favoriteButton.setImageResource(ResourceIds
                    .getId("R.drawable.favorite_flyer_icon"));
        }
    }

    boolean refreshing = false;

    @Override
    public void refreshFavorite() {
        // Reads FavoriteManager again and sets the icon and the favorited flag to match, as
        // onModuleResume does.
        refreshing = false;
        if (isFavorited()) {
            favoriteButton.setImageResource(ResourceIds
                    .getId("R.drawable.favorite_success"));
            favorited = true;
        } else {
            favorited = false;
            favoriteButton.setImageResource(ResourceIds
                    .getId("R.drawable.favorite_flyer_icon"));
        }
    }

    /**
     * Splits a non-negative number of seconds into days, hours, minutes and seconds. For example,
     * 90061 gives "1天01时01分01秒". Values 0 to 9 get a leading zero, so a zero part shows as
     * "00". For a negative input, Java's truncating division and remainder make at
     * least one part negative, and the result is "已过期". For example, -5 gives seconds of -5.
     */
    private String formatCountdown(long secondsLeft) {

        // Worked through for 3725 seconds: days 0, hours 3725 % 86400 / 3600 = 1, minutes 3725 %
        // 3600 / 60 = 2, seconds 3725 % 60 = 5, giving "0天01时02分05秒". Days are never padded.
        int days = (int) (secondsLeft / secondsPerDay);
        String ret = days + "";

        int hours = (int) ((secondsLeft % secondsPerDay) / secondsPerHour);
        String hoursStr = (hours < 10 && hours >= 0) ? "0" + hours
                : hours + "";
        int minutes = (int) ((secondsLeft % secondsPerHour) / secondsPerMinute);
        String minutesStr = (minutes < 10 && minutes >= 0) ? "0" + minutes
                : (minutes + "");
        int seconds = (int) (secondsLeft % secondsPerMinute);
        String secondsStr = (seconds < 10 && seconds >= 0) ? "0" + seconds
                : (seconds + "");

        // Any negative part turns the whole string into "已过期"; zero seconds left gives
        // "0天00时00分00秒".
        String formatedTime = (days >= 0 && hours >= 0 && minutes >= 0 && seconds >= 0) ? (ret
                + "天" + hoursStr + "时" + minutesStr + "分" + secondsStr + "秒")
                : "已过期";

        return formatedTime;
    }

    /**
     * Guards initAttributeViews so the tag rows are built only once.
     */
    boolean attrsInitialized = false;

    final void updateCountdownText() {
        // Only the text of the StyledText is applied to timeText.
        StyledText str = buildCountdownText();
        timeText.setText(str.getText());

    }

    /**
     * Picks one of three states from currentTime, startTime and endTime. For example, with start
     * 1000 and end 1100: at 900 it shows "离开始:" with 100 seconds, at 1050 the event_shengxia
     * string with 50 seconds, and at 1101 "活动已结束".
     */
    private StyledText buildCountdownText() {
        StyledText styledString = new StyledText();

        int color = Color.BLACK;

        // Both comparisons are strict. At currentTime equal to startTime the text still counts
        // down to the start with 0 left; at currentTime equal to endTime it counts down to the end
        // with 0 left.
        String str = "";
        // 已过开始时间
        if (currentTime > startTime) {
            // 活动已结束
            if (currentTime > endTime) {
                str = "活动已结束";
                color = Color.GRAY;
                // Marks the end so startTimer will not restart, then stops the timer from inside
                // the timeHandler message that led here.
                activityEnded = true;

                // 停止刷新
                stopTimer();
            }
            // 活动未结束
            else {
                // 距离结束时间
                long countdown = endTime - currentTime;
                str = getResources().getString(
                        ResourceIds
                                .getId("R.string.event_shengxia"))
                        + formatCountdown(countdown);

                // 显示红色
                if (countdown <= 5) {
                    // The last five seconds, 5 down to 0, are marked red; the same rule applies
                    // before the start.
                    color = Color.RED;
                }
            }

        } else {
            // 距离开始时间
            long countdown = startTime - currentTime;

            str = "离开始:" + formatCountdown(countdown);

            // 显示红色
            if (countdown <= 5) {
                color = Color.RED;
            }
        }

        // The colour is stored with the text; it is black by default and grey once the activity
        // has ended.
        styledString.setColor(color);
        styledString.setText(str);

        return styledString;
    }

    /**
     * Does nothing before the first startTimer, while timer is still null; otherwise it cancels
     * through TimerHelper and lets startTimer create a new timer.
     */
    private void stopTimer() {
        if (timer != null) {
            TimerHelper.cancel(timer, timerTask);
            timerRunning = false;
        }
    }

    // 每秒刷新倒计时
    private void startTimer() {
        // Returning early keeps an ended or inactive module from scheduling ticks.
        if (activityEnded || !isModuleActive())
            return;

        // timerRunning goes back to false only in stopTimer. After onModulePause, a later call can
        // therefore create a fresh timer.
        if (!timerRunning) {
            timer = new TimerHelper();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            };
            // The task first runs with no delay, then every 1000 ms. Each run adds tickUnit to
            // currentTime in timeHandler, so after n runs currentTime is its starting value plus
            // n.
            timer.schedule(timerTask, 0, 1000);
            timerRunning = true;
        }

    }

    // Timer tick event
    final void tick() {
        // A new Message carries refreshWhat to timeHandler each tick; the counting and the text
        // update happen in that handler's handleMessage.
        Message msg = new Message();
        msg.what = refreshWhat;
        // The field is read once into a local, so a recycle that sets timeHandler to null between
        // the check and the send cannot cause a NullPointerException.
        Handler handler = timeHandler;
        if (handler != null)
            handler.sendMessage(msg);
    }

    /**
     * Handles only refreshWhat, which updateSelectedSku posts; a null selectedSku leaves the last
     * stock text on screen.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case refreshWhat:
                // 显示选中sku的库存
                if (selectedSku != null) {
                    stockText.setText(String.valueOf(selectedSku.getStock()));
                }
                break;
            }
        }
    };

    // 倒计时更新处理
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 刷新
            case refreshWhat:
                // currentTime advances by counting messages, not by reading the clock;
                // onModuleResume sets it from the clock again.
                currentTime = currentTime + tickUnit;
                updateCountdownText();
                break;
            default:
                break;
            }
        }
    };

    /**
     * A start or end time that is missing or not a whole number becomes 0. With end 0, any
     * currentTime past the start reads as ended; with both at 0, the text is "活动已结束" at once.
     */
    private void parseTimes() {
        // Stays "0" in the log only if getEndTime throws; otherwise it holds the string that was
        // returned, even if parsing it failed.
        String endStr = "0";
        try {
            endStr = AppEngine.getEndTime(currentItem);
            endTime = Long.parseLong(endStr);
        } catch (Exception e) {
            endTime = 0;
        }

        String startStr = "0";
        try {
            startStr = AppEngine.getStartTime(currentItem);
            startTime = Long.parseLong(startStr);
        } catch (Exception e) {
            startTime = 0;
        }
        Logger.log("ShopDetailTime", "start = " + startStr);
        Logger.log("ShopDetailTime", "end = " + endStr);
    }

    /**
     * Sets currentTime as well as returning it; the milliseconds are divided by 1000 with
     * truncation, so 12345678 ms gives 12345 s.
     */
    private long currentTimeSeconds() {
        long timeResult = 0;
        Logger.log("活动时间", "timeResult:" + timeResult);
        currentTime = System.currentTimeMillis();
        currentTime = currentTime / 1000;
        return currentTime;
    }

}
