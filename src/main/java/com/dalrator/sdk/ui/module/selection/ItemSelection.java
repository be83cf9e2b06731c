package com.dalrator.sdk.ui.module.selection;

import android.content.Context;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.ProgressWebView;

/**
 * The description page (type 100000072) of what was picked before it opened: a product's
 * description (detailDescription, HTML) or a coupon's page (pageUid, the id of the content item
 * that holds its HTML).
 */
public class ItemSelection extends SpotliveModule {

	public static String detailDescription;
	public static String pageUid;

	private ProgressWebView webView;

	public ItemSelection(Context context) {
		super(context);
	}

	@Override
	public void initModule(ActionEvent event) {
		super.initModule(event);
		setTitle("详情");
		webView = new ProgressWebView(context, null);
		AppEngine.setupWebView(webView, context, false);
		contentLayout.addView(webView, layoutParams);
		String html = detailDescription;
		if (pageUid != null) {
			Item page = null;
			try {
				page = AppEngine.findItem(Long.valueOf(pageUid), null);
			} catch (NumberFormatException e) {
				page = null;
			}
			html = page == null ? null : page.getDescription();
			pageUid = null;
		}
		if (html == null || html.equals("")) {
			setEmptyText("暂无详描");
			showEmptyView();
		} else {
			AppEngine.loadHtml(webView, html);
		}
	}

	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
		if (webView != null)
			AppEngine.destroyWebView(webView, contentLayout);
	}
}
