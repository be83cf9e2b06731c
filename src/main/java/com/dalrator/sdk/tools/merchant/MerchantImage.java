/*
 * Maps image JSON onto MerchantImage fields, one object through parse or an array through
 * parseList. Both use the keys noted beside each field and leave absent fields at 0 or null;
 * parseList also returns an empty list for null or empty input and logs how many images it parsed.
 */
package com.dalrator.sdk.tools.merchant;

import com.dalrator.sdk.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantImage {

	public String imageId; // id

	public int height; // height

	public int width; // width

	public String mimeType;// mime

	public String timestamp;// ts

	public int imageIndex; // index

	/**
	 * A JSONException on any key ends reading, and the image is returned with only the fields read
	 * before it.
	 */
	public static MerchantImage parse(String jsonString) {
		MerchantImage mi = new MerchantImage();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("id"))
				mi.imageId = jsonObject.getString("id");
			if (jsonObject.has("height"))
				mi.height = jsonObject.getInt("height");
			if (jsonObject.has("width"))
				mi.width = jsonObject.getInt("width");
			if (jsonObject.has("mime"))
				mi.mimeType = jsonObject.getString("mime");
			if (jsonObject.has("ts"))
				mi.timestamp = jsonObject.getString("ts");
			if (jsonObject.has("index"))
				mi.imageIndex = jsonObject.getInt("index");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mi;
	}

	public static List parseList(String imagesJsonString) {
		List ret = new ArrayList();
		if (imagesJsonString == null
				|| (imagesJsonString != null && "".equals(imagesJsonString)))
			return ret;
		try {
			JSONArray array = new JSONArray(imagesJsonString);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				MerchantImage img = new MerchantImage();
				JSONObject jsonObject = (JSONObject) array.opt(i);
				if (jsonObject.has("id"))
					img.imageId = jsonObject.getString("id");
				// Height and width each have their own try that catches any exception and stores
				// 0, so a value that cannot be read as an int, such as "auto", does not drop the
				// image or stop the list.
				if (jsonObject.has("height")) {
					int h = 0;
					try {
						h = jsonObject.getInt("height");
					} catch (Exception e) {
					}
					img.height = h;
				}
				if (jsonObject.has("width")) {
					int w = 0;
					try {
						w = jsonObject.getInt("width");
					} catch (Exception e) {
					}
					img.width = w;
				}
				if (jsonObject.has("mime"))
					img.mimeType = jsonObject.getString("mime");
				if (jsonObject.has("ts"))
					img.timestamp = jsonObject.getString("ts");
				// The index key has no such guard: a bad value throws JSONException, which ends
				// the whole loop and keeps only the images added before.
				if (jsonObject.has("index"))
					img.imageIndex = jsonObject.getInt("index");
				ret.add(img);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Logger.log("Merchants", "images size => " + e.getMessage());
		}
		Logger.log("Merchants", "images size => " + ret.size());
		return ret;
	}

	@Override
	public String toString() {
		return "MerchantsImage [id=" + imageId + ", height=" + height
				+ ", width=" + width + ", mime=" + mimeType + ", ts="
				+ timestamp + "]";
	}
}
