package com.dalrator.sdk.ui.stage.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Intent;
import android.net.Uri;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.stage.wlsj.Wlsj_EnterCityActivity;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

/** A screen that hosts a module and hands it its resume, pause, back key and the results of the screens it starts. */
public class UIViewAcitivity extends DalratorActivity {

	private static final String TAG = "UIViewAcitivity";

	protected SpotliveModule currentModule;

	public SpotliveModule getCurrentModule() {
		return currentModule;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentModule != null)
			currentModule.onModuleResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentModule != null)
			currentModule.onModulePause();
	}

	/** The module may use the back key first. */
	@Override
	public void onBackPressed() {
		if (currentModule != null && currentModule.onBackKey())
			return;
		super.onBackPressed();
	}

	/**
	 * Photos (camera, gallery) go to onImageSelected, cropped photos to onImageCropped, the text
	 * the other screens return to onResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (currentModule == null || resultCode != RESULT_OK || data == null)
			return;
		switch (requestCode) {
		case RequestCodes.TAKE_PHOTO:
			currentModule.onImageSelected(data.getStringExtra(DalratorCamera.EXTRA_PATH));
			break;
		case RequestCodes.PICK_PHOTO:
			String path = data.getStringExtra(DalratorCamera.EXTRA_PATH);
			if (path == null)
				path = copyPicked(data.getData());
			if (path != null)
				currentModule.onImageSelected(path);
			break;
		case RequestCodes.CROP_IMAGE:
			currentModule.onImageCropped(data.getStringExtra(CropImageActivity.EXTRA_PATH));
			break;
		case RequestCodes.ADDRESS_INFO:
			currentModule.onResult(data.getStringExtra("addressInfo"));
			break;
		case RequestCodes.CHOOSE_TIME:
			currentModule.onResult(data.getStringExtra("chooseTime"));
			break;
		case RequestCodes.COMMON_ROUTES:
			currentModule.onResult(data.getStringExtra("commonRoute"));
			break;
		case RequestCodes.ENTER_CITY:
			currentModule.onResult(data.getStringExtra(Wlsj_EnterCityActivity.EXTRA_CITY));
			break;
		}
	}

	/** A gallery pick is a content uri: its picture is copied to a file the module can read. */
	private String copyPicked(Uri uri) {
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return file.getAbsolutePath();
		} catch (Exception e) {
			Logger.log(TAG, "cannot read " + uri + ": " + e);
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		}
	}
}
