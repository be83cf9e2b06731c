package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.location.model.RoutePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The map page (type 31): lists the page's points, its child items; a tap hands the point to
 * MapDetailsModule.poiInfo in the fields that page shows and opens it (type 100000024). An item
 * has no address or phone field, so its content carries the address and its option0 the number.
 */
public class MapModule extends SpotliveModule implements AdapterView.OnItemClickListener {

	List<Item> items;

	public MapModule(Context context) {
		super(context);
	}

	@Override
	public void initModule(ActionEvent event) {
		super.initModule(event);
		setTitle(AppEngine.findItem(event.getItemId(), event.getParentId()).getTitle());
		items = AppEngine.getChildItems(event.getItemId(), 0, 1);
		List<String> titles = new ArrayList<String>();
		for (Item item : items)
			titles.add(item.getTitle());
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		contentLayout.addView(list, layoutParams);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item item = items.get(position);
		RoutePoint point = new RoutePoint();
		point.setTitle(item.getTitle());
		point.setAddress(item.getSubtitle());
		point.setPhone(item.getContent());
		point.setCity(item.getOption0());
		point.setStartTime(item.getItemId());
		point.setDistrict(item.getTime());
		point.setLatitude(Double.valueOf(item.getLatitude()));
		point.setLongitude(Double.valueOf(item.getLongitude()));
		MapDetailsModule.poiInfo = point;
		AppEngine.openItem(item.getItemId(), item.getParentId(), 100000024, "", null, AppConfig2.prefs, context);
	}
}
