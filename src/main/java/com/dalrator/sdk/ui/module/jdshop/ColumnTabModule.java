/*
 * Builds a tabbed category screen: it loads up to three child items of the event's item, shows
 * each one as a fixed-width label in the title bar's scroll strip, and pairs each label with a
 * ShopCategoryFragment in a ViewPager. initModule inflates the pager layout, and findViews then
 * looks up the title bar views and calls loadContent, which reloads the items, rebuilds the labels
 * and recreates the fragments. Label clicks move the pager through TabClickListener. Page changes
 * come back through TabPageListener to selectTab, which updates selectedIndex, the title, the
 * scroll position and the underlines. recycle releases every fragment and empties both lists.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.net.NetworkState;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.shopdetail.NearbyPagerAdapter;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows at most three child items as equal-width labels in the title bar, each backed by a
 * ShopCategoryFragment in the pager.
 */
public class ColumnTabModule extends SpotliveModule {

	public ImageView leftArrow, rightArrow;
	private LinearLayout titleView;

	private ColumnHorizontalScrollView columnScrollView;
	LinearLayout labelContainer;

	private RelativeLayout.LayoutParams containerParams;

	private LinearLayout contentLayout;

	private RelativeLayout columnLayout;

	private LinearLayout scrollLayout;

	/**
	 * Index of the active tab: onTitleChanged and onModuleResume use it to reach a fragment, and
	 * buildTabs uses it to mark a label selected.
	 */
	private int selectedIndex = 0;
	private int screenWidth  = 0;
	/**
	 * A quarter of the screen width, set in initModule; every label gets this width, so a 1080 px
	 * screen gives 270 px per label.
	 */
	private int itemWidth    = 0;
	public ColumnTabModule(Context context) {
		super(context);
	}

	
	@Override
	public void recycle() {
		super.recycle();
		recycleViews.add(titleView);
		recycleViews.add(columnScrollView);
		recycleViews.add(labelContainer);
		recycleViews.add(contentLayout);
		recycleViews.add(columnLayout);
		recycleViews.add(leftArrow);
		recycleViews.add(rightArrow);
		recycleViews.add(scrollLayout);
		
		if (fragments!=null) {
			for (ShopCategoryFragment f : fragments) {
				f.releaseViews();
				f.releaseData();
			}
			fragments.clear();
		}
		if (items!=null) {
			items.clear();
		}
	}

	/**
	 * Replaces items with the event item's children, then keeps only indices 0 to 2.
	 */
	private void loadItems(){
		items = AppEngine.getChildItems(event.getItemId(), 20, 1);
		int size = items.size();
		if (size>3) {		// should not show more than 3 tab
			// Removing from the end keeps the lower indices valid; with 5 items, index 4 and then
			// index 3 are removed.
			for (int i = size-1;i>2;i--) {
				items.remove(i);
			}
		}
		
		
	}
	
	@Override
	public void onTitleChanged(String t) {
		super.onTitleChanged(t);
		// Assumes createFragments has already filled fragments, so that selectedIndex is a valid
		// index.
		fragments.get(selectedIndex).onTitleChanged(t);
	}

	@Override
	public void refresh() {
		super.refresh();
		// Refreshing reloads the items and rebuilds both the labels and the fragments.
		loadContent();
	}

	@Override
	public void initModule(ActionEvent event) {
		// Below API 11 it only sets a message title and skips the base initialisation and all view
		// setup.
		if (Build.VERSION.SDK_INT < 11) {
			setTitle("低版本手机无法使用此UI");
			return;
		}

		super.initModule(event);

		screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		itemWidth = screenWidth/4;
		// init the top nav view
		titleView = (LinearLayout) View.inflate(context,
				ResourceIds.getId("R.layout.lable_on_title"), null);
		// Uses the layoutParams inherited from the base module.
		super.contentLayout.addView(titleView, layoutParams);

		// init the rest of the layout view
		this.findViews();
	}

	private void findViews() {
		// Stays hidden until buildTabs decides visibility from the item count; the labels live in
		// titleBar, while the pager lives in the titleView inflated in initModule.
		super.contentLayout.setVisibility(View.GONE);
		labelContainer = (LinearLayout) titleBar
				.findViewById(ResourceIds.getId("R.id.title_mRadioGroup_content"));
		
		scrollLayout = (LinearLayout) titleBar.findViewById(ResourceIds.getId("R.id.title_scroll_layout"));
		scrollLayout.setVisibility(View.VISIBLE);
		refreshTitleBar();

		columnScrollView = (ColumnHorizontalScrollView) titleBar
				.findViewById(ResourceIds.getId("R.id.title_mColumnHorizontalScrollView"));

		columnLayout = (RelativeLayout) titleBar
				.findViewById(ResourceIds.getId("R.id.title_rl_column"));

		viewPager = (ViewPager) titleView.findViewById(ResourceIds.getId("R.id.lable_ontitle_mViewPager"));
		viewPager.setOffscreenPageLimit(0);
		this.loadContent();
	}

	private void loadContent() {
		this.loadItems();
		this.buildTabs();
		// Fragments are recreated only when there are items or the network is connected; otherwise
		// the pager keeps its previous adapter.
		if (!items.isEmpty()
				|| NetworkState.getState(context) == NetworkState.STATE_CONNECTED) {
			createFragments();
		}
	}
	
	@Override
	public void onModuleResume() {
		super.onModuleResume();
		// Guards against an empty list, for example when createFragments was skipped.
		if (fragments!=null && fragments.size()>0) {
			fragments.get(selectedIndex).onPageResume();
		}
	}

	/**
	 * Recreates one label per item from scratch and hides the content layout when there are no
	 * items.
	 */
	private void buildTabs() {
		labelContainer.removeAllViews();
		int count = items.size();

		if (count == 0) {
			super.contentLayout.setVisibility(View.GONE);
		}else{
			super.contentLayout.setVisibility(View.VISIBLE);
		}
		
		// Each row is one thirteenth of the screen height, e.g. 1920 / 13 = 147 px.
		int titleH 		= SpotliveTabBarRootActivity.getScreenHeight() / 13;
		
		// width of the whole tab row
		int contentWidth = itemWidth * count;
		containerParams = new RelativeLayout.LayoutParams(contentWidth, titleH);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		scrollLayout.setLayoutParams(containerParams);
		
		columnScrollView.setup((FragmentActivity) context, screenWidth, labelContainer, null, null,columnLayout);
		TextView radio;
		// Labels use a text size 3 smaller than the configured size.
		int textSizeValue = AppConfig.textSize - 3;
		
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout itemRL = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.lable_item_title_layout"), null);
			if (i == 0) {
				// At build time only the first label's underline is shown; selectTab later sets
				// the underline visibility from the selected position.
				itemRL.findViewById(ResourceIds.getId("R.id.lable_line")).setVisibility(View.VISIBLE);
			}
			itemParams.leftMargin = 0;
			itemParams.rightMargin = 0;
			radio = (TextView) itemRL.findViewById(ResourceIds.getId("R.id.lable_title"));
			radio.setTextAppearance(context, ResourceIds.getId("R.style.top_category_scroll_view_item_text"));
			radio.setGravity(Gravity.CENTER);
			radio.setTextSize(textSizeValue);
			radio.setSingleLine();
			radio.setEllipsize(TextUtils.TruncateAt.MIDDLE);

			// The view id is the item's index.
			itemRL.setId(i);

			radio.setText(items.get(i).getTitle()); // set the tab title

			int textColorResourceId;
			View line = itemRL.findViewById(ResourceIds.getId("R.id.lable_line"));
			if (AppVariant.isBrandedTheme()
					|| AppVariant.isPartnerTheme()
					|| AppVariant.isCustomTheme()) {
				textColorResourceId = ResourceIds.getId("R.color.wlsj_top_category_scroll_text_color_day");
				line.setBackgroundColor(ThemeColors.tabLineColor);
			} else {
				textColorResourceId = ResourceIds.getId("R.color.top_category_scroll_text_color_day");
			}
			radio.setTextColor(getResources().getColorStateList(
					textColorResourceId));

			// Measuring with unspecified specs gives the text's natural width, so the 2 px
			// underline at the bottom matches the text width.
			radio.measure(0, 0);
			RelativeLayout.LayoutParams lineLP = new RelativeLayout.LayoutParams(
					radio.getMeasuredWidth(), 2);
			lineLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lineLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			line.setLayoutParams(lineLP);

			// Only the selected label is marked, because every label view here is newly inflated.
			if (selectedIndex == i) {
				itemRL.setSelected(true);
			}

			itemRL.setOnClickListener(new TabClickListener(this));
			labelContainer.addView(itemRL, i, itemParams);
		}
	}

	/*******************************************************
	 * 初始化ViewPager页面集合******
	 *******************************************************/
	private List<ShopCategoryFragment> fragments = new ArrayList<ShopCategoryFragment>();
	private NearbyPagerAdapter pagerAdapter;

	public ViewPager.OnPageChangeListener pageChangeListener = new TabPageListener(this);
	private List<Item> items = new ArrayList<Item>();
	/**
	 * Creates fragments in item order, so label i and page i always refer to the same item.
	 */
	private void createFragments() {
		int size = items.size();

		fragments.clear();
		for (int i = 0; i < size; i++) {
			Item item = items.get(i);
			Bundle args = new Bundle();
			args.putString("typename", item.getTitle());
			args.putString("fragment_theme", item.getOption1());
			// Integer.parseInt throws NumberFormatException if an item's type is not numeric.
			args.putInt("fragment_type", Integer.parseInt(item.getType()));
			args.putLong("fragment_transactionId", item.getItemId());
			args.putLong("fragment_parentId", item.getParentId());
			args.putLong("fragment_spotLayout", item.getSpotLayout());
			ShopCategoryFragment f = new ShopCategoryFragment();
			f.setArguments(args);
			f.prepare();
			fragments.add(f);
		}
		// A new adapter is built over the fragments list on every call.
		pagerAdapter = new NearbyPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	ViewPager viewPager;

	/**
	 * Stores the position, shows that item's screen title, scrolls the strip and moves the
	 * underline and selected state to the label at that position.
	 */
	void selectTab(int position) {
		selectedIndex = position;
		setTitle(items.get(position).getScreentitle());
		for (int i = 0; i < labelContainer.getChildCount(); i++) {
			View checkView = labelContainer.getChildAt(position);
			int labelWidth = checkView.getMeasuredWidth();
			int labelLeft = checkView.getLeft();
			// This centres the label on screen: left 270, width 270 and screen 1080 give 270 + 135
			// − 540 = −135.
			int scrollX = labelLeft + labelWidth / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < labelContainer.getChildCount(); j++) {
			View checkView = labelContainer.getChildAt(j);
			boolean ischeck;
			if (j == position) {
				ischeck = true;
				checkView.findViewById(
						ResourceIds.getId("R.id.lable_line"))
						.setVisibility(View.VISIBLE);
			} else {
				ischeck = false;
				checkView.findViewById(
						ResourceIds.getId("R.id.lable_line"))
						.setVisibility(View.INVISIBLE);
			}
			checkView.setSelected(ischeck);
		}
	}
}
