package com.dalrator.sdk.ui.stage.camera;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

/**
 * Takes a photo with the device's camera app and returns the path of its JPEG file under
 * EXTRA_PATH (RESULT_OK), or RESULT_CANCELED when no photo was taken. The camera app writes the
 * full picture into a file this app shares through its FileProvider; one that only hands back a
 * thumbnail ("data") gets that saved instead.
 */
public class DalratorCamera extends DalratorActivity {

	/** The result's extra: the path of the photo file. */
	public static final String EXTRA_PATH = "image_path";

	static final int REQUEST_CAPTURE = 1;
	private static final String TAG = "DalratorCamera";
	private static final String STATE_FILE = "photo_file";

	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString(STATE_FILE) != null) {
			// back from the camera after this page was recreated
			photoFile = new File(savedInstanceState.getString(STATE_FILE));
			return;
		}
		photoFile = newPhotoFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} catch (Exception e) {
			Logger.log(TAG, "no file provider, the camera returns a thumbnail: " + e);
		}
		try {
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (Exception e) {
			Logger.log(TAG, "no camera app: " + e);
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null)
			outState.putString(STATE_FILE, photoFile.getAbsolutePath());
	}

	File newPhotoFile() {
		File dir = new File(getCacheDir(), "photos");
		dir.mkdirs();
		return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE)
			return;
		if (resultCode == RESULT_OK && (photoFile.length() > 0 || saveThumbnail(data))) {
			Intent result = new Intent();
			result.putExtra(EXTRA_PATH, photoFile.getAbsolutePath());
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean saveThumbnail(Intent data) {
		if (data == null || data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap))
			return false;
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		try {
			FileOutputStream out = new FileOutputStream(photoFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			Logger.log(TAG, "cannot save the photo: " + e);
			return false;
		}
	}
}
