/*
 * Builds a page of tabs over a ViewPager. Each child item becomes one equal-width tab and one
 * NearbyFragment. Tapping a tab moves the pager to that tab's index, and a page change marks the
 * matching tab as selected, so tabs and pages stay linked by index alone.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby merchants' page (type 1 theme 25): one NearbyFragment per child item, whose title is
 * the fragment's category key ("全部" for all), in a pager under a row of tabs.
 */
public class ShopListModule extends SpotliveModule implements View.OnClickListener, ViewPager.OnPageChangeListener {

	LinearLayout tabs;
	ViewPager viewPager;

	public ShopListModule(Context context) {
		super(context);
	}

	@Override
	public void initModule(ActionEvent event) {
		super.initModule(event);
		setTitle(AppEngine.findItem(event.getItemId(), event.getParentId()).getTitle());
		tabs = new LinearLayout(context);
		View pagerLayout = View.inflate(context, ResourceIds.getId("R.layout.lable_on_title"), null);
		viewPager = (ViewPager) pagerLayout.findViewById(ResourceIds.getId("R.id.lable_ontitle_mViewPager"));
		List<NearbyFragment> fragments = new ArrayList<NearbyFragment>();
		// Tabs and fragments are added in the same loop and order, so tab i always matches page i.
		// onClick and onPageSelected rely on this.
		for (Item item : AppEngine.getChildItems(event.getItemId(), 0, 1)) {
			TextView tab = new TextView(context);
			tab.setText(item.getTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setTextColor(getResources().getColorStateList(ResourceIds.getId("R.color.top_category_scroll_text_color_day")));
			tab.setOnClickListener(this);
			// A width of 0 with weight 1 splits the row evenly. For example, four children give
			// each tab a quarter.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			Bundle args = new Bundle();
			// The child's title is passed to its fragment under the "searchKey" argument.
			args.putString("searchKey", item.getTitle());
			NearbyFragment fragment = new NearbyFragment((FragmentActivity) context);
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		viewPager.setAdapter(new NearbyPagerAdapter(findFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(this);
		// ViewPager does not report the initial page to its listener, so the call is made by hand
		// to start with the first tab selected.
		onPageSelected(0);
		contentLayout.addView(tabs);
		contentLayout.addView(pagerLayout, layoutParams);
	}

	@Override
	public void onClick(View tab) {
		// indexOfChild gives the tapped tab's position in the row, which equals its page index.
		viewPager.setCurrentItem(tabs.indexOfChild(tab));
	}

	@Override
	public void onPageSelected(int position) {
		// Only the tab at position is selected and all others are cleared. A position past the
		// last tab leaves none selected.
		for (int i = 0; i < tabs.getChildCount(); i++)
			tabs.getChildAt(i).setSelected(i == position);
	}

	/**
	 * Scroll progress is ignored; only the settled page updates the tabs.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
