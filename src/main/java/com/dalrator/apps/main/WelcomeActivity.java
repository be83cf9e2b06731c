package com.dalrator.apps.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

/**
 * The app's launch screen: starts the engine (AppConfig2, its database, then its init with this
 * Activity, which measures the screen) and goes on to the tab bar, the main screen.
 */
public class WelcomeActivity extends Activity {

	/** The app's theme colour (prices of the product page). */
	public static int themeColor = ThemeColors.themeColor;
	/** The text colour of a pressed button. */
	public static int pressedTextColor = Color.WHITE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AppConfig2(this);
		AppConfig2.initDatabase(this);
		AppConfig2.instance.init(this);

		startActivity(new Intent(this, SpotliveTabBarRootActivity.class));
		finish();
	}
}
