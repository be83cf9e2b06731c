package com.dalrator.sdk.ui.view.cropper;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

/**
 * Crops the photo whose path comes under EXTRA_SOURCE ("before_crop_image"): the user moves and
 * resizes a square frame over it, and "OK" writes the framed part, at most MAX_SIZE pixels wide,
 * as a JPEG file whose path goes back under EXTRA_PATH. Cancel returns RESULT_CANCELED.
 */
public class CropImageActivity extends DalratorActivity {

	public static final String EXTRA_SOURCE = "before_crop_image";
	/** The result's extra: the path of the cropped file. */
	public static final String EXTRA_PATH = "after_crop_image";

	static final int MAX_SIZE = 800;
	private static final String TAG = "CropImageActivity";

	private Bitmap bitmap;
	CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmap = loadBitmap(getIntent().getStringExtra(EXTRA_SOURCE));
		if (bitmap == null) {
			Logger.log(TAG, "no picture to crop");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFF000000);
		cropView = new CropView(this, bitmap);
		root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText(ResourceIds.getId("R.string.cancle"));
		cancel.setOnClickListener(new CancelClickListener());
		Button ok = new Button(this);
		ok.setText(ResourceIds.getId("R.string.positive"));
		ok.setOnClickListener(new CropClickListener());
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/** The picture, scaled down by a power of two so that it is not much larger than 2048 px. */
	public static Bitmap loadBitmap(String path) {
		if (path == null || !new File(path).exists())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > 2048)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes the framed part of the picture and returns its file. */
	void crop() {
		Rect frame = cropView.getCropRect();
		if (frame.width() <= 0 || frame.height() <= 0) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
		if (cropped.getWidth() > MAX_SIZE)
			cropped = Bitmap.createScaledBitmap(cropped, MAX_SIZE, MAX_SIZE * cropped.getHeight() / cropped.getWidth(), true);
		File dir = new File(getCacheDir(), "photos");
		dir.mkdirs();
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			Intent result = new Intent();
			result.putExtra(EXTRA_PATH, file.getAbsolutePath());
			setResult(RESULT_OK, result);
		} catch (Exception e) {
			Logger.log(TAG, "cannot write the cropped picture: " + e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	class CropClickListener implements View.OnClickListener {
		public void onClick(View view) {
			crop();
		}
	}

	class CancelClickListener implements View.OnClickListener {
		public void onClick(View view) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
