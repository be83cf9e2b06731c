/*
 * Shows the detail card for the point held in the static poiInfo: a thumbnail, title, subtitle,
 * address line, call and navigate buttons, and the current engine item's HTML description.
 * initModule finds the item, then initViews builds every view and fills it from poiInfo, then
 * loadDescription fills the web view that initViews created. So poiInfo must be set beforehand,
 * and this order must be kept. The call and navigate listeners read poiInfo again at click time,
 * and onModuleDestroy clears it.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.location.model.RoutePoint;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.ProgressWebView;

public class MapDetailsModule extends SpotliveModule {
	
	public MapDetailsModule(Context context) {
		super(context);
	}
	boolean itemLoaded = false;
	boolean dataLoaded = false;
	ImageRequest requestParams;
	
	/**
	 * Static and shared with the click listeners; it must be assigned before initModule, because
	 * initViews reads it right away.
	 */
	public static RoutePoint poiInfo;
	Item item;
	ActionEvent pageInfo;
	private ScrollView scrollView;
	SpotliveImageView thumbnail;
	TextView titleView, subtitleView, addressView, phoneView, navigateView;
	ProgressWebView webView;
	LinearLayout webLayout;
	/**
	 * Set to one below the configured base size, and the text views offset from it further; for
	 * example, base 16 gives 15 here, title 14, subtitle 12, address 13 and buttons 15.
	 */
	int textBaseSize = AppConfig.baseTextSize-1;
	AyDialog confirmDialog;
	
	@Override
	public void recycle()
	    {
	        super.recycle();
	        // These views go to the inherited recycleViews list, while the web view is destroyed
	        // separately once it exists.
	        recycleViews.add(scrollView);
	        recycleViews.add(thumbnail);
	        recycleViews.add(titleView);
	        recycleViews.add(subtitleView);
	        recycleViews.add(addressView);
	        recycleViews.add(phoneView);
	        AppEngine.releaseResources(context);
	        // initViews creates the web view, so it is still null if the module is recycled before
	        // initModule has run.
	        if (webView != null)
	        {
	            AppEngine.destroyWebView(webView, webLayout);
	        }
	    }

	    @Override
	    public void initModule(ActionEvent pageInfo)
	    {
	        super.initModule(pageInfo);
	        this.pageInfo = pageInfo;
			item = AppEngine.findItem(pageInfo.getItemId(), pageInfo.getParentId());
			setTitle(item.getScreentitle());
			initViews();
			loadDescription();
			
		}
	
	@Override
	public void onModuleResume() {
		super.onModuleResume();
		// Pause and resume are forwarded so that the web view's page work follows the module's
		// lifecycle.
		if(webView != null) webView.onResume();
	}
	
	@Override
	public void onModulePause() {
		super.onModulePause();
		if(webView != null) webView.onPause();
	}
	
	@Override
	public void onModuleDestroy() {
		// Clears the static point shared with the listeners, before the base class tears down.
		poiInfo = null;
		super.onModuleDestroy();
	}

	/**
	 * load description
	 */
	private void loadDescription() {
		String desc = AppEngine.getItemDescription(item, 0);
		// The raw description only decides visibility; the HTML that is actually loaded is rebuilt
		// by Item.getShowDescFromItem for the current screen width.
		if (desc != null && !"".equals(desc)) {
			webView.setVisibility(View.VISIBLE);
			int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
			desc = Item.getShowDescFromItem(item, context, screenWidth);
			AppEngine.loadHtml(webView, desc);
		} else {
			webView.setVisibility(View.GONE);
		}

	}
 
	
	private void initViews(){
		scrollView = (ScrollView) View.inflate(context,
		        ResourceIds.getId("R.layout.map_details_layout"), null);
		webLayout = (LinearLayout) findView(scrollView, ResourceIds.getId("R.id.map_details_webviewlayout"));
		// The web view is built on the application context and added to the layout's holder at
		// runtime, not declared in the layout.
		webView = new ProgressWebView(context.getApplicationContext(), null);
		AppEngine.setupWebView(webView, context, false);
		webLayout.addView(webView);
		thumbnail = (SpotliveImageView) scrollView.findViewById(ResourceIds.getId("R.id.map_details_img"));
		titleView = (TextView) scrollView.findViewById(ResourceIds.getId("R.id.map_details_title"));
		titleView.setTextSize(textBaseSize-1);
		titleView.setTextColor(ThemeColors.titleColor);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView = (TextView) scrollView.findViewById(ResourceIds.getId("R.id.map_details_subtitle"));
		subtitleView.setTextSize(textBaseSize-3);
		subtitleView.setTextColor(Color.GRAY);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		addressView = (TextView) scrollView.findViewById(ResourceIds.getId("R.id.map_details_address"));
		addressView.setTextSize(textBaseSize-2);
		addressView.setTextColor(Color.GRAY);
		addressView.setEllipsize(TextUtils.TruncateAt.END);
		phoneView = (TextView) scrollView.findViewById(ResourceIds.getId("R.id.map_details_phone"));
		phoneView.setTextSize(textBaseSize);
		phoneView.setTextColor(ThemeColors.highlightColor);
		navigateView = (TextView) findView(scrollView, ResourceIds.getId("R.id.map_details_daohang"));
		navigateView.setTextSize(textBaseSize);
		navigateView.setTextColor(ThemeColors.highlightColor);
		phoneView.setText("拨打电话");
		navigateView.setText("地图导航");
		// One dialog instance is reused by every tap on the call button.
		confirmDialog = new AyDialog(context);
		
		phoneView.setOnClickListener(new PhoneCallClickListener(this));
		navigateView.setOnClickListener(new NavigateClickListener(this));
		
		contentLayout.addView(scrollView, layoutParams);
		//加载图片
		requestParams = new ImageRequest();
		// The request id is poiInfo.getStartTime() as a string, and the URL below is built from
		// poiInfo.getDistrict() and this request.
		requestParams.setId(poiInfo.getStartTime()+"");
		requestParams.setNativeValue("1");
		requestParams.setSize(AppConfig.imageSize);
		requestParams.setRepoName("item");
		// The thumbnail is a quarter of the screen width at 4:3 and center-cropped; for example, a
		// 720-pixel screen gives 180 by 135.
		int thumbWidth = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		int thumbHeight = (int) (0.75 * thumbWidth);
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbHeight));
		
		String url = AppEngine.buildImageUrl(context, poiInfo.getDistrict(), requestParams);
		thumbnail.loadImage("true", url, requestParams, null, AppConfig.defaultImageRes);
		titleView.setText(poiInfo.getTitle());
		subtitleView.setText(poiInfo.getAddress());
		addressView.setText("地址: " + poiInfo.getPhone());
		
	}
}
