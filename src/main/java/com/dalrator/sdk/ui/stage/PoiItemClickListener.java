/*
 * Builds the JSON for the tapped row from its PoiItem, hands the text to the search screen through
 * access$2400 and only then finishes the screen. The row position is the only link between the tap
 * and the data.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the tapped place to the caller as JSON under "address_from" (addressKey, cityAddressKey,
 * cityKey, districtKey, latKey, lonKey) and closes the search.
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final PoiSearchActivity activity;

	PoiItemClickListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used as an index into results, the list that the search result listener
		// fills.
		PoiItem item = (PoiItem) activity.results.get(position);
		JSONObject address = new JSONObject();
		try {
			address.put("addressKey", item.getTitle());
			// When the district name equals the city name only one copy is kept; city 广州市 with
			// district 天河区 gives 广州市天河区.
			address.put("cityAddressKey", item.getCityName().equals(item.getAdName())
					? item.getCityName() : item.getCityName() + item.getAdName());
			address.put("cityKey", item.getCityName());
			address.put("districtKey", item.getAdName());
			// Latitude and longitude go in as numbers, not as text.
			address.put("latKey", item.getLatLonPoint().getLatitude());
			address.put("lonKey", item.getLatLonPoint().getLongitude());
		} catch (JSONException e) {
			// On a JSONException the object is still sent, with the keys put before the failure.
			e.printStackTrace();
		}
		PoiSearchActivity.access$2400(activity, "address_from", address.toString());
		activity.finish();
	}
}
