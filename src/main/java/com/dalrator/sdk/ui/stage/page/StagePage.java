package com.dalrator.sdk.ui.stage.page;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

/**
 * The page that shows one module. AppEngine.openItem writes the item, its parent, the page type,
 * the theme and the layout into the "next_ui" preferences and starts this Activity; it asks
 * AppConfig2 for the module of that type, shows it, hands it the page event and then forwards
 * its life cycle and the back key; UIViewAcitivity hands it the results of the screens it starts.
 */
public class StagePage extends UIViewAcitivity {

	private static final String TAG = "StagePage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = AppConfig2.prefs;
		if (prefs == null)
			prefs = getSharedPreferences("next_ui", MODE_PRIVATE);
		Long itemId = readLong(prefs, "itemId");
		Long parentId = readLong(prefs, "parentId");
		Long spotLayout = readLong(prefs, "spotLayout");
		int type = prefs.getInt("type", 0);
		String theme = prefs.getString("theme", "");

		currentModule = AppConfig2.instance.createModule(type, theme, spotLayout, this);
		if (currentModule == null) {
			Logger.log(TAG, "no module for type " + type);
			finish();
			return;
		}
		currentModule.setSavedState(savedInstanceState);
		setContentView(currentModule);
		ActionEvent event = new ActionEvent(itemId, parentId, type);
		currentModule.event = event;
		currentModule.initModule(event);
	}

	private static Long readLong(SharedPreferences prefs, String key) {
		if (!prefs.contains(key))
			return null;
		return Long.valueOf(prefs.getLong(key, 0L));
	}

	@Override
	protected void onDestroy() {
		if (currentModule != null)
			currentModule.onModuleDestroy();
		super.onDestroy();
	}
}
