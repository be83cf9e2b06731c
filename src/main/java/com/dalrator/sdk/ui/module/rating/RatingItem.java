/*
 * Turns a JSON array of ratings into RatingItem objects, keeping the message, creation time,
 * merchant reply, parsed images and the user object as raw JSON text. parseList is the only way to
 * fill an item, since the class has no setters or public constructor logic.
 */
package com.dalrator.sdk.ui.module.rating;

import com.dalrator.sdk.tools.merchant.MerchantImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One rating of a product or booth, as api/ratings lists them: {"id","message","create" (epoch
 * seconds),"merchantReply","images":[..],"user":{..},"priceRating","qualityRating"}.
 */
public class RatingItem {

	private String message;
	private String createTime;
	private String merchantReply;
	private List images = new ArrayList();
	private String userJson;

	/** The ratings of a JSON array; an empty list when the text is not one. */
	public static List parseList(String json) {
		List list = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				RatingItem item = new RatingItem();
				item.message = obj.optString("message");
				// A missing create field becomes the text "0", not null.
				item.createTime = obj.optString("create", "0");
				item.merchantReply = obj.optString("merchantReply");
				JSONArray images = obj.optJSONArray("images");
				if (images != null) {
					// The array is turned back into text because MerchantImage.parseList takes a
					// string. A null result keeps the empty list the field started with, so
					// getImages never returns null.
					List parsed = MerchantImage.parseList(images.toString());
					if (parsed != null)
						item.images = parsed;
				}
				JSONObject user = obj.optJSONObject("user");
				// The user object is kept as JSON text for later parsing, or null when it is
				// absent.
				item.userJson = user == null ? null : user.toString();
				list.add(item);
			}
		} catch (JSONException e) {
			// Items parsed before the error are kept. For example, if the second of three entries
			// is not an object, the list holds only the first.
			e.printStackTrace();
		}
		return list;
	}

	public String getMessage() {
		return message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getMerchantReply() {
		return merchantReply;
	}

	public List getImages() {
		return images;
	}

	public String getUserJson() {
		return userJson;
	}
}
