/*
 * Adds a horizontal ProgressBar as a child of the web view and installs a chrome client that
 * drives it from the page's load progress. The bar shows while a page loads and hides once
 * progress reaches 100.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** A web view with a thin progress bar along its top while a page loads. */
public class ProgressWebView extends WebView {

	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is 3 density-independent pixels high, so 6 px on a density of 2.0. The last two
		// arguments put it at x 0, y 0, the web view's top left.
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
		addView(progressBar);
		// setWebChromeClient keeps one client, so a client set later on this view would take the
		// place of this one and stop the bar's updates.
		setWebChromeClient(new ProgressChromeClient());
	}

	class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides; any lower value shows it again, so the next page load brings
			// it back.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
