package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchant.MerchantImage;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The image slider that grid, home and product screens put on top of their content: one page
 * per image, swiped sideways. It stays hidden while it has no image.
 */
public class SlideViewModule extends LinearLayout {

	/** Told when the slides change (onUpdate) and when the last slide is reached (onFinish). */
	public interface SlideListener {
		void onUpdate();

		void onFinish();
	}

	/** Told where a finger slides along an index (the y in pixels; 0 when it is let go). */
	public interface SlidePositionListener {
		void onSlidePosition(int slidePosition);
	}

	/** Told when a finger starts and stops sliding along an index. */
	public interface SlideStateListener {
		void onSlideStart();

		void onSlideEnd();
	}

	Context context;
	ViewPager pager;
	List images = new ArrayList();
	String imageHost;
	SlideListener slideListener;

	public SlideViewModule(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		pager = new ViewPager(context);
		pager.setOnPageChangeListener(new SlidePageListener());
		setVisibility(View.GONE);
	}

	/** The images to show, as MerchantImage. */
	public void setImages(List images) {
		this.images = images == null ? new ArrayList() : images;
	}

	public void setSlideListener(SlideListener listener) {
		slideListener = listener;
	}

	/** Builds one page per image set so far. */
	public void initSlides() {
		initSlides(imageHost, context);
	}

	/** Builds the pages, loading the images from the given image server (null: the default one). */
	public void initSlides(String imageHost, Context context) {
		this.imageHost = imageHost;
		removeAllViews();
		if (images.size() == 0) {
			setVisibility(View.GONE);
		} else {
			int width = SpotliveTabBarRootActivity.getScreenWidth();
			// the first image sets the slider's proportions
			int height = AppEngine.getImageSize(width, (MerchantImage) images.get(0)).getHeight();
			addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			pager.setAdapter(new SlideAdapter());
			setVisibility(View.VISIBLE);
		}
		if (slideListener != null)
			slideListener.onUpdate();
	}

	class SlideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MerchantImage image = (MerchantImage) images.get(position);
			SpotliveImageView imageView = new SpotliveImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageRequest request = AppEngine.createImageRequest(image.imageId, "0", AppConfig.imageSize, "pimg",
					"0_0");
			imageView.loadImage("true", AppEngine.buildImageUrl(imageHost, image.timestamp, request), request,
					null, AppConfig.defaultImageRes);
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class SlidePageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			if (slideListener == null)
				return;
			slideListener.onUpdate();
			if (position == images.size() - 1)
				slideListener.onFinish();
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
