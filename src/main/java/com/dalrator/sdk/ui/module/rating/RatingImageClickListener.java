/*
 * A click listener bound to one MerchantImage of the photo grid. On click it passes that image,
 * together with the module that owns the adapter, to RatingModule.access$5900.
 */
package com.dalrator.sdk.ui.module.rating;

import android.view.View;

import com.dalrator.sdk.tools.merchant.MerchantImage;

/**
 * A photo of a rating: shows it full size.
 */
class RatingImageClickListener implements View.OnClickListener {
	final RatingModule.PhotoGridAdapter adapter;
	private final MerchantImage img;

	RatingImageClickListener(RatingModule.PhotoGridAdapter adapter, MerchantImage img) {
		this.adapter = adapter;
		this.img = img;
	}

	@Override
	public void onClick(View v) {
		RatingModule.access$5900(adapter.module, img);
	}
}
