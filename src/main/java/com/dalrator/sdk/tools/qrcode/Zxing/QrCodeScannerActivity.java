/*
 * Runs one scan cycle: onCreate builds a text view and a retry button, then opens the camera page;
 * onActivityResult takes the saved photo path and decode turns the picture into text with ZXing.
 * The text is shown, set as this activity's result and, if it is a web address, handed to a
 * viewer. The retry button starts the cycle again from scan.
 */
package com.dalrator.sdk.tools.qrcode.Zxing;

import java.util.EnumMap;
import java.util.Map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR code: the camera takes a photo of it, ZXing reads it. The text is shown and also
 * returned under EXTRA_RESULT; a web address is opened.
 */
public class QrCodeScannerActivity extends DalratorActivity {

	public static final String EXTRA_RESULT = "result";
	static final int REQUEST_PHOTO = 1;
	private static final String TAG = "QrCodeScanner";

	TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 32, 32, 32);
		resultText = new TextView(this);
		resultText.setTextSize(18);
		resultText.setTextIsSelectable(true);
		root.addView(resultText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Button again = new Button(this);
		again.setText(ResourceIds.getId("R.string.uibase_scan_again"));
		again.setOnClickListener(new ScanClickListener());
		root.addView(again, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		// The camera opens only on first creation, so a recreated activity keeps its screen and
		// does not open the camera again.
		if (savedInstanceState == null)
			scan();
	}

	void scan() {
		startActivityForResult(new Intent(this, DalratorCamera.class), REQUEST_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PHOTO)
			return;
		// A cancelled or empty camera result closes the page; no result was set, so the caller
		// receives RESULT_CANCELED.
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		String text = decode(data.getStringExtra(DalratorCamera.EXTRA_PATH));
		// On a failed read the page stays open so the user can press the retry button; an earlier
		// successful result, if any, stays set.
		if (text == null) {
			resultText.setText(ResourceIds.getId("R.string.uibase_scan_failed"));
			return;
		}
		resultText.setText(text);
		Intent result = new Intent();
		result.putExtra(EXTRA_RESULT, text);
		setResult(RESULT_OK, result);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
			} catch (Exception e) {
				Logger.log(TAG, "no app opens " + text);
			}
		}
	}

	/** The text of the QR code in the picture file, or null when none is found. */
	static String decode(String path) {
		Bitmap bitmap = CropImageActivity.loadBitmap(path);
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Fills the ARGB array row by row with stride width, the layout RGBLuminanceSource reads.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			// With no format hint the reader tries every format it supports, not only QR; when
			// nothing is found it throws, and the catch below returns null.
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (Exception e) {
			Logger.log(TAG, "no code in " + path);
			return null;
		}
	}

	class ScanClickListener implements View.OnClickListener {
		public void onClick(View view) {
			scan();
		}
	}
}
