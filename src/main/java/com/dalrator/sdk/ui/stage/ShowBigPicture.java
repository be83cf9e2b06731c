/*
 * Full-screen viewer that loads one image chosen by intent extras into a SpotliveImageView. The
 * item id, time key and type key build an ImageRequest, and the bigPicturePimg flag picks which of
 * two AppEngine URL builders turns it into a path. Clicks and long clicks on the image go to
 * separate listener classes bound to this activity.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Intent;
import android.os.Bundle;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

public class ShowBigPicture extends DalratorActivity {
	SpotliveImageView largeImage;

	Intent intent;

	String itemId;
	String timeKey;
	String typeKey;
	boolean isPersonalImage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds
				.getId("R.layout.dialog_photo_entry"));
		largeImage = (SpotliveImageView) this
				.findViewById(ResourceIds.getId("R.id.large_image"));

		intent = getIntent();
		itemId = intent.getStringExtra("bigPictureItemId");
		timeKey = intent.getStringExtra("bigPictureTimeKey");
		typeKey = intent.getStringExtra("bigPictureTypeKey");
		// A missing type key falls back to wallpaper.
		if (typeKey == null) {
			typeKey = "wallpaper";
		}
		isPersonalImage = intent.getBooleanExtra("bigPicturePimg",
				false);
		ImageRequest request = AppEngine.createImageRequest(itemId,
				"0", AppConfig.imageSize,
				typeKey, "0_0");
		String imagePath;
		// Personal images use the two-argument buildImageUrl; others use the three-argument form
		// with null as its first argument.
		if (isPersonalImage) {
			imagePath = AppEngine.buildImageUrl(timeKey, request);
		} else {
			imagePath = AppEngine.buildImageUrl(null, timeKey, request);
		}
		this.largeImage.loadImage("true", imagePath, request, null,
				AppConfig.imageMode);

		largeImage.setEnabled(true);
		largeImage.setClickable(true);
		largeImage.setOnClickListener(new BigPictureClickListener(this));
		largeImage.setOnLongClickListener(new BigPictureLongClickListener(this));
	}

}
