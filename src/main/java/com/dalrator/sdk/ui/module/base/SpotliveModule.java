package com.dalrator.sdk.ui.module.base;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.view.RefreshListView;

/**
 * The base of every screen module. A module is the view a page shows: a title bar on top and,
 * below it, the content area the subclass fills, with an empty view, a loading indicator and a
 * login prompt over it. The page that hosts the module (StagePage) hands it the page event
 * through initModule and forwards its life cycle and results to the hooks below.
 */
public abstract class SpotliveModule extends LinearLayout {

	/** One callback for a finished task (a login, a reset). */
	public interface Listener {
		void onComplete();
	}

	public Context context;
	public LinearLayout contentLayout;
	public LinearLayout.LayoutParams layoutParams;
	public List<View> recycleViews = new ArrayList<View>();
	public RefreshListView listView;
	public ActionEvent event;
	public Item currentItem;
	public View titleBar;
	public ImageView rightButton;
	public SlideViewModule slideView;
	public boolean loginRequired;

	private TextView titleView;
	private FrameLayout bodyLayout;
	private TextView emptyView;
	private ProgressBar loadingView;
	private View loginPrompt;
	private Bundle savedState;
	private boolean active;

	public SpotliveModule(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);

		titleBar = LayoutInflater.from(context).inflate(ResourceIds.getId("R.layout.module_title_bar"), this, false);
		addView(titleBar);
		titleView = (TextView) titleBar.findViewById(ResourceIds.getId("R.id.title_text"));
		rightButton = (ImageView) titleBar.findViewById(ResourceIds.getId("R.id.title_right_icon"));
		titleBar.findViewById(ResourceIds.getId("R.id.title_back")).setOnClickListener(new BackClickListener(this));

		bodyLayout = new FrameLayout(context);
		addView(bodyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		emptyView = (TextView) View.inflate(context, ResourceIds.getId("R.layout.module_empty_view"), null);
		emptyView.setVisibility(View.GONE);
		bodyLayout.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		loginPrompt = View.inflate(context, ResourceIds.getId("R.layout.module_login_prompt"), null);
		loginPrompt.setVisibility(View.GONE);
		loginPrompt.findViewById(ResourceIds.getId("R.id.module_login_button"))
				.setOnClickListener(new LoginPromptClickListener(this));
		bodyLayout.addView(loginPrompt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.GONE);
		FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		loadingParams.gravity = android.view.Gravity.CENTER;
		bodyLayout.addView(loadingView, loadingParams);
	}

	// ---------------------------------------------------------------- hooks

	/** Called once by the page with its event, after the module is shown. */
	public void initModule(ActionEvent event) {
		this.event = event;
	}

	/** The page is in front; overrides call super so that isModuleActive() stays right. */
	public void onModuleResume() {
		active = true;
	}

	public void onModulePause() {
		active = false;
	}

	/**
	 * The page is closing: the subclass lists its views in recycle(), then their images and
	 * the list's rows are let go.
	 */
	public void onModuleDestroy() {
		recycle();
		for (View view : recycleViews) {
			if (view instanceof ImageView)
				((ImageView) view).setImageDrawable(null);
		}
		recycleViews.clear();
		if (listView != null)
			listView.setAdapter(null);
	}

	/** Subclasses add the views to free to recycleViews and free their bitmaps. */
	public void recycle() {
	}

	/** Loads the module's data again. */
	public void refresh() {
		loadData();
	}

	/** Shows the module again after something it depends on changed (a login). */
	public void reload() {
		hideLoginPrompt();
		refresh();
	}

	public void loadData() {
	}

	/** A photo taken with the camera or picked from the gallery. */
	public void onImageSelected(String path) {
	}

	/** A photo cropped by CropImageActivity. */
	public void onImageCropped(String path) {
	}

	/** Any other result handed back to the page, as text. */
	public void onResult(String result) {
	}

	/** The back key; true when the module used it. */
	public boolean onBackKey() {
		return false;
	}

	public void onTitleChanged(String title) {
	}

	// ---------------------------------------------------------------- helpers

	public View findView(View parent, int id) {
		return parent.findViewById(id);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		onTitleChanged(title);
	}

	public void setEmptyText(String text) {
		emptyView.setText(text);
	}

	public void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
	}

	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	/** Loading failed: the spinner goes and the empty view says so. */
	public void showLoadFailed() {
		setLoading(false);
		setEmptyText(context.getString(ResourceIds.getId("R.string.uibase_load_failed")));
		showEmptyView();
	}

	public void showLoginPrompt() {
		loginPrompt.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	public void hideLoginPrompt() {
		loginPrompt.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
	}

	public void hideContent() {
		contentLayout.setVisibility(View.GONE);
	}

	/** Empties the content area and hides the empty view, the login prompt and the spinner. */
	public void resetModule() {
		contentLayout.removeAllViews();
		contentLayout.setVisibility(View.VISIBLE);
		hideEmptyView();
		loginPrompt.setVisibility(View.GONE);
		setLoading(false);
	}

	/** Shows the row of column labels in the title bar instead of the title once it is visible. */
	public void refreshTitleBar() {
		View labels = titleBar.findViewById(ResourceIds.getId("R.id.title_scroll_layout"));
		boolean columns = labels.getVisibility() == View.VISIBLE;
		titleBar.findViewById(ResourceIds.getId("R.id.title_rl_column")).setVisibility(columns ? View.VISIBLE : View.GONE);
		titleView.setVisibility(columns ? View.GONE : View.VISIBLE);
	}

	/** True while the page showing the module is in front. */
	public boolean isModuleActive() {
		return active;
	}

	public void setLoading(boolean loading) {
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/** Opens a page; without a type, the item's own stored type is used, and without either nothing opens. */
	public void openModule(Long itemId, Long parentId, String type, String option, Long spotLayout) {
		if (type == null || type.length() == 0) {
			Item item = AppEngine.findItem(itemId, parentId);
			if (item == null || item.getType() == null || item.getType().length() == 0) {
				Logger.log("SpotliveModule", "no page type for item " + itemId);
				return;
			}
			type = item.getType();
		}
		AppEngine.openItem(itemId, parentId, Integer.parseInt(type), option, spotLayout, AppConfig2.prefs, context);
	}

	public FragmentManager findFragmentManager() {
		return ((FragmentActivity) context).getSupportFragmentManager();
	}

	/** The state the page was created with; null on a first start. */
	public Bundle getSavedState() {
		return savedState;
	}

	public void setSavedState(Bundle savedState) {
		this.savedState = savedState;
	}
}
