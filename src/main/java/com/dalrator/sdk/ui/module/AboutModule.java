package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrator.sdk.common.AppSettings;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.TextView_Login;

public class AboutModule extends SpotliveModule {

	/**
	 * Root of the inflated about layout; logoView and contentText are looked up inside it.
	 */
	private RelativeLayout logoLayout;
	private ImageView logoView;
	private TextView_Login contentText;

	private Bitmap logoBitmap;
	/**
	 * Resource name, not an id, set by loadAppInfo and turned into an id through ResourceIds.getId
	 * when the logo is shown.
	 */
	private String logoResName;

	/**
	 * Resource name for the app name, chosen by loadAppInfo alongside the logo.
	 */
	private String appNameResName;
	/**
	 * Text built by loadAppInfo; initModule may append to it before handing it to contentText.
	 */
	private String copyrightText = "";

	public AboutModule(Context context) {
		super(context);
	}

	/**
	 * Runs the base recycle first, then adds this module's own views to the inherited recycleViews
	 * list and passes logoBitmap to AppEngine.recycleBitmap.
	 */
	@Override
	public void recycle() {
		super.recycle();
		recycleViews.add(logoLayout);
		recycleViews.add(logoView);
		recycleViews.add(contentText);
		AppEngine.recycleBitmap(logoBitmap);
	}

	/**
	 * Order matters here: loadAppInfo must run before the logo and text are set, because both read
	 * the fields it fills.
	 */
	@Override
	public void initModule(ActionEvent actionEvent) {
		super.initModule(actionEvent);
		loadAppInfo();

		// The layout is inflated with no parent, so it has to be attached to contentLayout
		// explicitly, using the base class's layoutParams.
		logoLayout = (RelativeLayout) View.inflate(context,
				ResourceIds.getId("R.layout.com_example_spotlive_foundation_activity_about"), null);
		contentLayout.addView(logoLayout, layoutParams);
		setTitle(AppEngine.getString(context,
				ResourceIds.getId("R.string._about_us_")));
		// Child views are found inside logoLayout, so this lookup only works after the inflate
		// above; logoResName is turned into a drawable id at this point.
		logoView = (ImageView) logoLayout.findViewById(ResourceIds.getId("R.id.current_app_logo"));
		logoView.setImageResource(ResourceIds.getId(logoResName));

		// The text view is cast to the custom TextView_Login, so the layout's txt_about element
		// must be of that type.
		contentText = (TextView_Login) logoLayout.findViewById(ResourceIds.getId("R.id.txt_about"));
		contentText.setTextColor(Color.GRAY);
		contentText.getPaint().setFakeBoldText(true);
		// Build type 0 appends a period to the text. For example, the default text ends in a
		// newline, so the period appears on a final line of its own.
		if (AppSettings.buildType == 0) {
			copyrightText = copyrightText + ".";
		}
		contentText.setText(copyrightText);
	}

	// Picks the logo, about text and app name resource for the current build
	private void loadAppInfo() {
		// The branches are tested top to bottom and only the first matching one runs. The appId
		// comparisons come first, then the AppVariant checks, then the default branch.
		if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.app_logo";
			copyrightText = "Compilation Oakfield V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Copyright 2013 Acme Inc. USA" + "\n";
			copyrightText = copyrightText + "";
			appNameResName = "R.string.app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.citylife_app_logo";
			copyrightText = "Compilation Harborview V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Copyright 2013 Acme Inc. USA" + "\n";
			copyrightText = copyrightText + "";
			appNameResName = "R.string.citylife_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.huipincheng_app_logo";
			copyrightText = "Compilation Lakeshore V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Copyright 2013 Acme Inc. USA" + "\n";
			copyrightText = copyrightText + "";
			appNameResName = "R.string.huipincheng_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.scanner_app_logo";
			copyrightText = "Compilation Scanner V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Copyright 2013 Acme Inc. USA" + "\n";
			copyrightText = copyrightText + "";
			appNameResName = "R.string.scanner_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.tsuna_app_logo";
			copyrightText = "Compilation Pinecrest V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Copyright 2013 Acme Inc. USA" + "\n";
			copyrightText = copyrightText + "";
			appNameResName = "R.string.tsuna_app_name";
		} else if (AppConfig2.appId.equals("")) {
			// Unlike the compilation branches, this text is two line breaks followed by a single
			// credit line.
			logoResName = "R.drawable.weidao_app_logo";
			copyrightText = "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.weidao_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.weibizhi_app_logo";
			copyrightText = "Compilation Riverbend V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Copyright 2013 Acme Inc. USA" + "\n";
			copyrightText = copyrightText + "";
			appNameResName = "R.string.weibizhi_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.weitie_app_logo";
			copyrightText = "Compilation Stonegate V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Copyright 2013 Acme Inc. USA" + "\n";
			copyrightText = copyrightText + "";
			appNameResName = "R.string.weitie_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "";
			copyrightText = "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "";
			appNameResName = "";
			copyrightText = "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + AppEngine.getString(context, ResourceIds.getId(appNameResName));
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "Power by Acme";
		} else if (AppConfig2.appId.equals("")) {
			// This branch and the ones after it use a different second line and end with a credit
			// line instead of a trailing newline.
			logoResName = "R.drawable.toubiaobao_app_logo";
			copyrightText = "Compilation Brightwell V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Brightwell \u516c\u5f00\u7248" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.toubiaobao_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.zhongdamen_app_logo";
			copyrightText = "Compilation Foxglen V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.zhongdamen_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.yingshilieshou_app_logo";
			copyrightText = "Compilation Moonridge V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.yingshilieshou_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.zhihedianlan_app_logo";
			copyrightText = "Compilation Elmwood V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.zhihedianlan_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.kongshenghuo_app_logo";
			copyrightText = "Compilation Cedarhill V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.kongshenghuo_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.lingdongshuizu_app_logo";
			copyrightText = "Compilation Bluewater V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.lingdongshuizu_app_name";
		} else if (AppConfig2.appId.equals("")) {
			logoResName = "R.drawable.lehongyangche_app_logo";
			copyrightText = "Compilation Redcliff V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.lehongyangche_app_name";
		} else if (AppVariant.isSunvale()) {
			logoResName = "R.drawable.shunfengche_app_logo";
			copyrightText = "Compilation Sunvale V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.shunfengche_app_name";
		} else if (AppVariant.isWhiteLabel()) {
			logoResName = "";
			copyrightText = "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "";
		} else if (AppVariant.isClearbrook()) {
			logoResName = "R.drawable.deyiruye_app_logo";
			copyrightText = "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "";
		} else if (AppVariant.isGoldleaf()) {
			logoResName = "R.drawable.yourongbao_app_logo";
			copyrightText = "Compilation Goldleaf V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.yourongbao_app_name";
		} else if (AppVariant.isGreenway()) {
			logoResName = "R.drawable.qingchunyuanfang_app_logo";
			copyrightText = "Compilation Greenway V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.qingchunyuanfang_app_name";
		} else if (AppVariant.isIronwood()) {
			logoResName = "R.drawable.chikuang_app_logo";
			copyrightText = "Compilation Ironwood V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.chikuang_app_name";
		} else if (AppVariant.isSilverbrook()) {
			logoResName = "R.drawable.aizaizhe_app_logo";
			copyrightText = "Compilation Silverbrook V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.aizaizhe_app_name";
		} else if (AppVariant.isUnbranded()) {
			logoResName = "";
			copyrightText = "";
			copyrightText = copyrightText + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "";
		} else if (AppVariant.isWillowdale()) {
			logoResName = "R.drawable.xiaoxiongyang_app_logo";
			copyrightText = "Compilation Willowdale V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "" + "\n";
			copyrightText = copyrightText + "Power by Acme";
			appNameResName = "R.string.xiaoxiongyang_app_name";
		} else {
			logoResName = "R.drawable.app_logo";
			copyrightText = "Compilation Oakfield V2.0.7".replace("$", "") + "\n";
			copyrightText = copyrightText + "Copyright 2013 Acme Inc. USA" + "\n";
			copyrightText = copyrightText + "";
			appNameResName = "R.string.app_name";
		}
	}
}
