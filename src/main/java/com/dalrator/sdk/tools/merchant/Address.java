package com.dalrator.sdk.tools.merchant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One address of a merchant: the text, its position (decimal degrees as text) and the business
 * hours, "8:30-12:00,14:00-18:00" (morning, then afternoon).
 */
public class Address {
	public String address;
	public String latitude;
	public String longitude;
	String businessHours;

	/** The addresses of a JSON array; an empty list when the text is not one. */
	public static List parseList(String json) {
		List list = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Address a = new Address();
				a.address = o.has("address") ? o.getString("address") : null;
				a.latitude = o.optString("latitude", "0");
				a.longitude = o.optString("longitude", "0");
				a.businessHours = o.optString("businessHours");
				list.add(a);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Morning start and end, then afternoon start and end; "-1" where the hours do not say. For
	 * "8:30-12:00" this gives {"8:30", "12:00", "-1", "-1"}.
	 */
	public static String[] getBusinessHours(Address address) {
		String[] hours = new String[] { "-1", "-1", "-1", "-1" };
		String text = address.businessHours == null ? "" : address.businessHours;
		String[] halves = text.split(",");
		for (int i = 0; i < halves.length && i < 2; i++) {
			String[] range = halves[i].split("-");
			if (range.length == 2 && !range[0].trim().equals("") && !range[1].trim().equals("")) {
				hours[i * 2] = range[0].trim();
				hours[i * 2 + 1] = range[1].trim();
			}
		}
		return hours;
	}
}
