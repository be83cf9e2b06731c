/*
 * Loads a whole asset file as a UTF-8 string, logs the content under "ReadFile", and rethrows any
 * IOException as an unchecked RuntimeException.
 */
package com.dalrator.sdk.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class AssetReader {
	public static String readAsset(Context context, String file) {
		String result = "";
		try {
			InputStream in = context.getAssets().open(file);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			result = new String(buffer, Charset.forName("utf-8")).toString();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		Logger.log("ReadFile", result);
		return result;
	}
}
