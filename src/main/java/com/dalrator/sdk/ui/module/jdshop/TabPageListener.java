package com.dalrator.sdk.ui.module.jdshop;

import android.support.v4.view.ViewPager;

/**
 * Forwards page selection to selectTab, so a swipe updates the title, scroll position and
 * underline; scroll callbacks are ignored.
 */
class TabPageListener implements ViewPager.OnPageChangeListener {
	final ColumnTabModule module;

	TabPageListener(ColumnTabModule module) {
		this.module = module;
	}

	@Override
	public void onPageSelected(int arg0) {
		module.viewPager.setCurrentItem(arg0);
		module.selectTab(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
