package com.dalrator.sdk.ui.stage;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.HttpTask;
import com.dalrator.sdk.ui.module.task.ItemSyncTask;
import com.dalrator.sdk.ui.module.task.UpdateCheckTask;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * The app's main screen (its tab bar). Its statics give every page the screen size: AppConfig2
 * fills displayMetrics from the first Activity; until then the system's metrics stand in.
 * <p>
 * Start-up: the app's settings are fetched (UpdateCheckTask) and a loading dialog shows while a
 * timer (TaskCountTask) waits for the position or its first tick; then the page tree is synced
 * from the server into the item store, page by page with ItemSyncTask, and its top pages
 * (parent 0) become the tabs. Each tab shows the module that AppConfig2.createModule gives for
 * the page's type, theme and layout; the selected one is the screen's current module.
 */
public class SpotliveTabBarRootActivity extends UIViewAcitivity {

	public static final String TAG = "SpotliveTabBarRootActivity";

	public static DisplayMetrics displayMetrics;

	private static DisplayMetrics metrics() {
		if (displayMetrics != null)
			return displayMetrics;
		return Resources.getSystem().getDisplayMetrics();
	}

	/** The screen width in pixels. */
	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	/** The screen height in pixels. */
	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	/** Hands over the dialog that shows while the tabs load (TabSelectionCallback). */
	public interface LoadingDialogCallback {
		void onLoadingDialog(LoadingDialog loadingDialog);
	}

	/** The tab bar being started; the loading statics below act on it. */
	private static SpotliveTabBarRootActivity starting;

	/** Readies the start-up check of the tab bar being started: its count starts again. */
	static void prepareLoading() {
		if (starting != null) {
			starting.stopCheck();
			starting.taskCount = 0;
		}
	}

	/** Shows the loading dialog and starts the check that dismisses it (TaskCountTask). */
	static void access$3900(LoadingDialog loadingDialog) {
		if (starting == null)
			return;
		starting.progressDialog = loadingDialog;
		loadingDialog.show();
		starting.checkTimer = new Timer();
		starting.checkTimer.schedule(new TaskCountTask(starting), 500, 500);
	}

	int taskCount;
	LoadingDialog progressDialog;
	boolean busy;
	private Timer checkTimer;
	private final Handler tabHandler = new TabBarHandler(this);
	private final Handler toastHandler = new ToastHandler();

	private FrameLayout tabContent;
	private LinearLayout tabBar;
	private List<Item> tabs = new ArrayList<Item>();
	private List<SpotliveModule> tabModules = new ArrayList<SpotliveModule>();
	private int selectedTab;

	/** The engine this screen was started with. */
	private AppConfig2 engine;

	private int pendingSyncs;
	private final Set<Long> syncedPages = new HashSet<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		tabContent = new FrameLayout(this);
		root.addView(tabContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		View divider = new View(this);
		divider.setBackgroundColor(Color.LTGRAY);
		root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		tabBar = new LinearLayout(this);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setBackgroundColor(Color.WHITE);
		root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		engine = AppConfig2.instance;
		engine.trackActivity(this);
		// The app's settings (and an update prompt) come before the pages.
		new UpdateCheckTask(this).execute();

		starting = this;
		LoadingDialogCallback callback = new TabSelectionCallback();
		callback.onLoadingDialog(new LoadingDialog(this, 0));
	}

	/** The start-up check is over (TaskCountTask, on its timer's thread). */
	void onCheckDone() {
		stopCheck();
	}

	/** Goes on with the start-up on the main thread: onTabMessage with the tab to show. */
	void proceed() {
		tabHandler.obtainMessage(1, selectedTab, 0).sendToTarget();
	}

	private void stopCheck() {
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;
		}
	}

	/**
	 * Syncs the page tree from its root (parent 0); once every page is synced, refreshTabs shows
	 * the tabs with the given one selected.
	 */
	void onTabMessage(int mode) {
		selectedTab = mode;
		syncedPages.clear();
		Item root = new Item();
		root.setItemId(0L);
		syncPage(root);
	}

	/** Syncs one page's children, then each child's, once per page. */
	private void syncPage(final Item page) {
		if (!syncedPages.add(page.getItemId()))
			return;
		pendingSyncs++;
		ItemSyncTask task = new ItemSyncTask(this, page, 1);
		task.setCallback(new HttpTask.LoadCallback() {
			public void onSuccess(String body) {
				List<Item> children = AppEngine.getChildItems(page.getItemId().longValue(), 0, 1);
				for (Item child : children)
					syncPage(child);
				pageSynced();
			}

			public void onFailure(String message) {
				Logger.log(TAG, "sync of " + page.getItemId() + " failed: " + message);
				if (page.getItemId().longValue() == 0)
					toastHandler.obtainMessage(1, "网络连接失败").sendToTarget();
				pageSynced();
			}
		});
		task.execute();
	}

	private void pageSynced() {
		pendingSyncs--;
		if (pendingSyncs == 0)
			tabHandler.post(new TabRefreshTask(this));
	}

	/** Builds the tabs from the stored top pages and shows the selected one. */
	void refreshTabs() {
		for (SpotliveModule module : tabModules) {
			if (module != null)
				module.onModuleDestroy();
		}
		tabModules.clear();
		tabContent.removeAllViews();
		tabBar.removeAllViews();
		currentModule = null;

		tabs = AppEngine.getChildItems(0L, 0, 1);
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = new TextView(this);
			tab.setText(tabs.get(i).getTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			int padding = getScreenHeight() / 60;
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			tabModules.add(null);
		}
		if (!tabs.isEmpty())
			selectTab(selectedTab < tabs.size() ? selectedTab : 0);
	}

	/** Shows the tab's module, made on its first selection. */
	void selectTab(int index) {
		if (currentModule != null) {
			currentModule.onModulePause();
			currentModule.setVisibility(View.GONE);
		}
		selectedTab = index;
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? ThemeColors.themeColor : Color.GRAY);
		}
		SpotliveModule module = tabModules.get(index);
		if (module == null) {
			Item page = tabs.get(index);
			int type = Integer.parseInt(page.getType());
			module = engine.createModule(type, page.getOption1(), page.getSpotLayout(), this);
			if (module == null) {
				currentModule = null;
				return;
			}
			tabModules.set(index, module);
			// A top page has nowhere to go back to.
			module.titleBar.findViewById(ResourceIds.getId("R.id.title_back")).setVisibility(View.GONE);
			tabContent.addView(module, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ActionEvent event = new ActionEvent(page.getItemId(), page.getParentId(), type);
			module.event = event;
			module.initModule(event);
		}
		module.setVisibility(View.VISIBLE);
		currentModule = module;
		module.onModuleResume();
	}

	@Override
	protected void onDestroy() {
		stopCheck();
		if (starting == this)
			starting = null;
		for (SpotliveModule module : tabModules) {
			if (module != null)
				module.onModuleDestroy();
		}
		engine.stopTracking();
		// The app closes, unless a restart has already made a new engine.
		if (isFinishing() && engine == AppConfig2.instance)
			engine.release();
		super.onDestroy();
	}

	/** The module may use the back key; else the app asks before it closes. */
	@Override
	public void onBackPressed() {
		if (currentModule != null && currentModule.onBackKey())
			return;
		// One dialog for a quick double press.
		if (busy)
			return;
		busy = true;
		tabHandler.postDelayed(new ResetFlagTask(this), 1000);
		AyDialog dialog = new AyDialog(this);
		dialog.setListener(new FinishCallback(this));
		dialog.show("提示", "确定退出吗?");
	}

	/** Selects its tab. */
	static class TabClickListener implements View.OnClickListener {
		final SpotliveTabBarRootActivity activity;
		final int index;

		TabClickListener(SpotliveTabBarRootActivity activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		public void onClick(View v) {
			activity.selectTab(index);
		}
	}
}
