/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Keyword search for points of interest in the plain data file places.txt beside this class
 * (one place a line: name, city, district, latitude, longitude, separated by tabs). A place
 * matches when its name holds the keyword and, if the query names a city, it lies in that city.
 * Results come back to the listener on the main thread with code 0.
 */
public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	public static class Query {
		String keyword;
		String city;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.city = city;
		}
	}

	static final int ERROR_IO = 27;

	private final Query query;
	private OnPoiSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		new Thread() {
			public void run() {
				PoiResult result = null;
				int code = 0;
				try {
					result = new PoiResult(search());
				} catch (Exception e) {
					code = ERROR_IO;
				}
				final PoiResult r = result;
				final int c = code;
				handler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onPoiSearched(r, c);
						}
					}
				});
			}
		}.start();
	}

	ArrayList<PoiItem> search() throws Exception {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		InputStream in = PoiSearch.class.getResourceAsStream("places.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split("\t");
				if (f.length < 5 || line.startsWith("#")) {
					continue;
				}
				boolean inCity = query.city == null || query.city.length() == 0
						|| f[1].startsWith(query.city) || query.city.startsWith(f[1]);
				if (inCity && f[0].contains(query.keyword)) {
					found.add(new PoiItem(f[0], f[1], f[2], new LatLonPoint(
							Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
				}
			}
		} finally {
			reader.close();
		}
		return found;
	}
}
