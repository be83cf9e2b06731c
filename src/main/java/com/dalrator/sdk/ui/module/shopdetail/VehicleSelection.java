package com.dalrator.sdk.ui.module.shopdetail;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A vehicle the user keeps for car-service orders (brand, type, year of purchase, gear box),
 * stored in the "next_ui" preferences under "vehicleSelections" as a JSON array.
 */
public class VehicleSelection {

	public String firstLevel;
	public String secondLevel;
	public String thirdLevel;
	public String fourthLevel;
	boolean selected;

	/** The stored vehicles; an empty list when there are none. */
	public static List<VehicleSelection> loadSelections(Context context) {
		List<VehicleSelection> list = new ArrayList<VehicleSelection>();
		SharedPreferences prefs = context.getSharedPreferences("next_ui", Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(prefs.getString("vehicleSelections", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				VehicleSelection vs = new VehicleSelection();
				vs.firstLevel = obj.optString("firstLevel");
				vs.secondLevel = obj.optString("secondLevel");
				vs.thirdLevel = obj.optString("thirdLevel");
				vs.fourthLevel = obj.optString("fourthLevel");
				vs.selected = obj.optBoolean("selected");
				list.add(vs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The vehicle marked as selected, else the first one. */
	public static VehicleSelection pickSelection(List<VehicleSelection> list) {
		for (VehicleSelection vs : list) {
			if (vs.selected)
				return vs;
		}
		return list.get(0);
	}
}
