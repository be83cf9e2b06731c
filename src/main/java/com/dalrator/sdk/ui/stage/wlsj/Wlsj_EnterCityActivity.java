/*
 * Builds its screen in code: a bar with the text field and a search button above a list of
 * results. A search runs asynchronously and its answer arrives in onPoiSearched, which replaces
 * the shown results. Tapping a row builds the JSON for the matching place, sets it as the result
 * and closes the page. The places list and the adapter are filled in the same order, so a row's
 * position is also the place's index.
 */
package com.dalrator.sdk.ui.stage.wlsj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

/**
 * Lets the user enter a city or place, searches it with the map's place search and returns the
 * chosen one under EXTRA_CITY as the JSON text {"city", "latitude", "longitude"}.
 */
public class Wlsj_EnterCityActivity extends DalratorActivity implements PoiSearch.OnPoiSearchListener {

	public static final String EXTRA_CITY = "city";

	EditText cityInput;
	ListView resultList;
	/**
	 * Kept in step with the adapter's rows: entry i is the place shown in row i.
	 */
	final List<PoiItem> places = new ArrayList<PoiItem>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		cityInput = new EditText(this);
		cityInput.setSingleLine();
		cityInput.setHint(ResourceIds.getId("R.string.uibase_enter_city"));
		Button search = new Button(this);
		search.setText(ResourceIds.getId("R.string.uibase_search"));
		search.setOnClickListener(new SearchClickListener());
		// Width 0 and weight 1 let the field take all the bar's width the button leaves.
		bar.addView(cityInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		resultList = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new PlaceClickListener());
		// Height 0 and weight 1 give the list all the height below the bar.
		root.addView(resultList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	void search() {
		String keyword = cityInput.getText().toString().trim();
		// A blank or all-space entry starts no search and leaves the old results shown.
		if (keyword.length() == 0)
			return;
		PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", ""));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	public void onPoiSearched(PoiResult result, int rCode) {
		// Both lists are cleared even on failure, so a failed search leaves an empty list and
		// shows the toast below.
		places.clear();
		adapter.clear();
		// Only rCode 0 with a non-null result is taken as a success here.
		if (rCode == 0 && result != null) {
			for (PoiItem item : result.getPois()) {
				places.add(item);
				adapter.add(item.getTitle() + "  " + item.getCityName() + item.getAdName());
			}
		}
		adapter.notifyDataSetChanged();
		if (places.isEmpty())
			Toast.makeText(this, ResourceIds.getId("R.string.uibase_no_place"), Toast.LENGTH_SHORT).show();
	}

	void choose(int position) {
		PoiItem place = places.get(position);
		JSONObject json = new JSONObject();
		try {
			json.put("city", place.getCityName());
			json.put("latitude", place.getLatLonPoint().getLatitude());
			// A place in city X at 39.9, 116.4 gives
			// {"city":"X","latitude":39.9,"longitude":116.4}.
			json.put("longitude", place.getLatLonPoint().getLongitude());
		} catch (JSONException e) {
			// On a JSON error no result is set and the page stays open.
			return;
		}
		Intent result = new Intent();
		result.putExtra(EXTRA_CITY, json.toString());
		setResult(RESULT_OK, result);
		finish();
	}

	class SearchClickListener implements View.OnClickListener {
		public void onClick(View view) {
			search();
		}
	}

	class PlaceClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			choose(position);
		}
	}
}
