/*
 * Holds the views of one list or grid row as public fields, filled once when the row view is made
 * and read back when that view is reused. Each adapter sets only the fields it needs, so the
 * others stay null by default.
 */
package com.dalrator.sdk.ui.module.base;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.view.BadgeView;

/** The views of one list or grid row, kept in the row's tag. */
public class ViewHolder {
	public TextView titleView, valueView, title, subtitle, subtitleView, originalPriceView, discountPriceView,
			attrsText, nameText, nameView, textView, countText, priceText, stateText, titleText;
	public SpotliveImageView imageView, image, iconView, icon;
	public BadgeView badgeView;
	public RelativeLayout priceLayout;
	public ImageRequest imageRequest, request, imageInfo, imageKey;
}
