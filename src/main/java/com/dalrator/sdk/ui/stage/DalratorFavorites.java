/*
 * Shows a favorites screen in which a radio group drives a tab host of four activities. onCreate
 * sets up the title bar and buttons, then adds the tabs. Each radio choice writes the current item
 * id, a module type code and an empty theme to the shared preferences, then switches to the tab
 * whose activity was built from the same code. Only one of the goods and yaoyiyao buttons is
 * shown, chosen by a static flag that this screen resets.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule3;
import com.dalrator.sdk.ui.stage.base.BaseTabActivity;

public class DalratorFavorites extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener {

	RadioGroup favoritesGroup;
	RadioButton yaoyiyaoButton, goodsButton, pictureButton, flyerButton;

	private TabHost tabHost;
	private Intent oneTabIntent, twoTabIntent, threeTabIntent, fourTabIntent;
	/**
	 * Computed once when the activity is constructed, two points smaller than the app-wide text
	 * size.
	 */
	int textSize = AppConfig.textSize - 2;
	TextView titleView;
	RelativeLayout titleLayout;
	ImageView shareButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.getId("R.layout.dalrator_favorites"));
		// initViews must run before initTabs, because it fetches the tab host that initTabs fills.
		initViews();
		initTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reuses the title bar's share icon as a back button by giving it a back icon and a
	 * BackButtonListener. The two car themes also recolor the bar and the title, while other
	 * variants keep the layout's own colors.
	 */
	public void initTitleBar() {
		titleLayout = (RelativeLayout) findViewById(ResourceIds.getId("R.id.window_title_layout"));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.titleBarHeight));
		titleView = (TextView) findViewById(ResourceIds.getId("R.id.title_aylist"));
		titleView.setText(ResourceIds.getId("R.string.myFavorite"));
		titleView.setTextSize(AppConfig.textSize);

		shareButton = (ImageView) titleLayout.findViewById(ResourceIds.getId("R.id.title_share"));
		shareButton.setEnabled(true);
		shareButton.setClickable(true);

		if (AppVariant.isCarTheme()) {
			titleLayout.setBackgroundColor(ThemeColors.carTitleBackground);
			titleView.setTextColor(ThemeColors.titleTextColor);
			shareButton.setImageResource(ResourceIds.getId("R.drawable.back_icon_car"));
		} else if (AppVariant.isAltCarTheme()) {
			titleLayout.setBackgroundColor(ThemeColors.altCarTitleBackground);
			titleView.setTextColor(ThemeColors.titleTextColor);
			shareButton.setImageResource(ResourceIds.getId("R.drawable.back_icon_car"));
		} else {
			shareButton.setImageResource(ResourceIds.getId("R.drawable.back_icon"));
		}

		shareButton.setOnClickListener(new BackButtonListener(this));
	}

	private void initViews() {
		initTitleBar();
		favoritesGroup = (RadioGroup) findViewById(ResourceIds.getId("R.id.favorites_radiogroup"));
		yaoyiyaoButton = (RadioButton) findViewById(ResourceIds.getId("R.id.favorites_yaoyiyao"));
		goodsButton = (RadioButton) findViewById(ResourceIds.getId("R.id.favorites_goods"));
		pictureButton = (RadioButton) findViewById(ResourceIds.getId("R.id.favorites_picture"));
		flyerButton = (RadioButton) findViewById(ResourceIds.getId("R.id.favorites_flyer"));
		yaoyiyaoButton.setTextSize(textSize);
		goodsButton.setTextSize(textSize);
		pictureButton.setTextSize(textSize);
		flyerButton.setTextSize(textSize);

		// The flag is read once and then cleared, so the goods button replaces yaoyiyao only on
		// this opening, until the flag is set to true again.
		if (UserInfoModule3.running) {
			goodsButton.setVisibility(View.VISIBLE);
			yaoyiyaoButton.setVisibility(View.GONE);
		} else {
			goodsButton.setVisibility(View.GONE);
			yaoyiyaoButton.setVisibility(View.VISIBLE);
		}
		UserInfoModule3.running = false;

		tabHost = getTabHost();
		favoritesGroup.setOnCheckedChangeListener(this);
		// The listener is attached first, so this check calls onCheckedChanged at once and writes
		// the picture entry's preferences before initTabs has added any tab.
		favoritesGroup.check(ResourceIds.getId("R.id.favorites_picture"));
	}

	private void initTabs() {
		// Each intent's class comes from getModuleClass with the same code that onCheckedChanged
		// stores for that tab; for example, 100000010 serves both tab ONE and the picture button.
		oneTabIntent = new Intent(this, AppConfig2.instance.getModuleClass(100000010));
		twoTabIntent = new Intent(this, AppConfig2.instance.getModuleClass(100000015));
		threeTabIntent = new Intent(this, AppConfig2.instance.getModuleClass(100000014));
		fourTabIntent = new Intent(this, AppConfig2.instance.getModuleClass(100000037));

		// The tags ONE to FOUR are the keys that onCheckedChanged passes to setCurrentTabByTag.
		tabHost.addTab(tabHost.newTabSpec("ONE").setIndicator("ONE").setContent(oneTabIntent));
		tabHost.addTab(tabHost.newTabSpec("TWO").setIndicator("TWO").setContent(twoTabIntent));
		tabHost.addTab(tabHost.newTabSpec("THREE").setIndicator("THREE").setContent(threeTabIntent));
		tabHost.addTab(tabHost.newTabSpec("FOUR").setIndicator("FOUR").setContent(fourTabIntent));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == ResourceIds.getId("R.id.favorites_picture")) {
			AppConfig2.prefs.edit().putLong("itemId", AppConfig.currentItemId).commit();
			AppConfig2.prefs.edit().putInt("type", 100000010).commit();
			AppConfig2.prefs.edit().putString("theme", "").commit();
			tabHost.setCurrentTabByTag("ONE");
		} else if (checkedId == ResourceIds.getId("R.id.favorites_yaoyiyao")) {
			AppConfig2.prefs.edit().putLong("itemId", AppConfig.currentItemId).commit();
			AppConfig2.prefs.edit().putInt("type", 100000015).commit();
			AppConfig2.prefs.edit().putString("theme", "").commit();
			tabHost.setCurrentTabByTag("TWO");
		} else if (checkedId == ResourceIds.getId("R.id.favorites_flyer")) {
			AppConfig2.prefs.edit().putLong("itemId", AppConfig.currentItemId).commit();
			AppConfig2.prefs.edit().putInt("type", 100000014).commit();
			AppConfig2.prefs.edit().putString("theme", "").commit();
			tabHost.setCurrentTabByTag("THREE");
		} else if (checkedId == ResourceIds.getId("R.id.favorites_goods")) {
			AppConfig2.prefs.edit().putLong("itemId", AppConfig.currentItemId).commit();
			AppConfig2.prefs.edit().putInt("type", 100000037).commit();
			AppConfig2.prefs.edit().putString("theme", "").commit();
			tabHost.setCurrentTabByTag("FOUR");
		}
	}

}
