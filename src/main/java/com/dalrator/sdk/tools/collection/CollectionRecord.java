/*
 * Builds the fixed-shape records the client sends, and converts lists of them to and from a JSON
 * array string. The three factories set the collection, index 0 and type "string", and take value
 * and operation from the caller, so only label and status vary. toJsonArray writes seven keys per
 * record, and fromJsonArray reads those plus timestamp.
 */
package com.dalrator.sdk.tools.collection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionRecord extends CollectionItem {
	/**
	 * Maps name to a label and status. For example, "接单" gives label "是否接单" and status 1, and "专车"
	 * gives "是否返空" and 0. A name that matches none of the four keeps label "" and status 0, and
	 * value is always name. name must not be null, since equals is called on it.
	 */
	public static CollectionRecord createStatusItem(String name, String operation) {
		CollectionRecord r = new CollectionRecord();
		r.setOperation(operation);
		r.setCollection("司机状态");
		r.setCollectionIndex(0);
		r.setType("string");
		String label = "";
		int status = 0;
		r.setValue(name);
		if (name.equals("返空")) {
			label = "是否返空";
			status = 1;
		}else if (name.equals("专车")) {
			label = "是否返空";
			status = 0;
		}else if (name.equals("接单")) {
			label = "是否接单";
			status = 1;
		}else if (name.equals("不接单")) {
			label = "是否接单";
			status = 0;
		}
		r.setLabel(label);
		r.setStatus(status);
		return r;
	}
	
	public static CollectionRecord createDestinationItem(String name, String operation) {
		CollectionRecord r = new CollectionRecord();
		r.setOperation(operation);
		r.setCollection("司机状态");
		r.setCollectionIndex(0);
		r.setType("string");
		r.setValue(name);
		r.setLabel("目的地");
		r.setStatus(0);
		return r;
	}
	
	public static CollectionRecord createPlateItem(String name, String operation) {
		CollectionRecord r = new CollectionRecord();
		r.setOperation(operation);
		r.setCollection("司机车牌号");
		r.setCollectionIndex(0);
		r.setType("string");
		r.setValue(name);
		r.setLabel("车牌号");
		r.setStatus(0);
		return r;
	}
	
	/**
	 * An empty list gives "[]". A record whose put fails is left out while the rest are kept. A
	 * null field is dropped from its object, since JSONObject.put removes the key for null.
	 */
	public static String toJsonArray(List<CollectionRecord> list) {
		int size = list.size();
		JSONArray jsonList = new JSONArray();
		for (int i = 0; i < size; ++i) {
			CollectionRecord record = list.get(i);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("collection", record.getCollection());
				jsonObject.put("collectionIndex", record.getCollectionIndex());
				jsonObject.put("label", record.getLabel());
				jsonObject.put("operation", record.getOperation());
				jsonObject.put("status", record.getStatus());
				jsonObject.put("type", record.getType());
				jsonObject.put("value", record.getValue());
				jsonList.put(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonList.toString();
	}

	/**
	 * Returns null, not an empty list, for null or "". Missing keys leave the item defaults.
	 * Invalid JSON, or an element that is not an object, ends the loop in the catch, and the
	 * records read so far are returned, so bad input can give a partial or empty list.
	 */
	public static List<CollectionRecord> fromJsonArray(String jsonArr) {
		if (jsonArr == null || "".equals(jsonArr)) {
			return null;
		}
		List<CollectionRecord> collection = new ArrayList<CollectionRecord>();
		try {
			JSONArray outer = new JSONArray(jsonArr);
			int size = outer.length();
			for (int i = 0; i < size; ++i) {
				JSONObject jsonObj = outer.optJSONObject(i);
				CollectionRecord record = new CollectionRecord();
				if (jsonObj.has("collection"))
					record.setCollection(jsonObj.getString("collection"));

				if (jsonObj.has("collectionIndex"))
					record.setCollectionIndex(jsonObj.getInt("collectionIndex"));

				if (jsonObj.has("label"))
					record.setLabel(jsonObj.getString("label"));

				if (jsonObj.has("operation"))
					record.setOperation(jsonObj.getString("operation"));

				if (jsonObj.has("status"))
					record.setStatus(jsonObj.getInt("status"));

				if (jsonObj.has("timestamp"))
					record.setTimestamp(jsonObj.getString("timestamp"));

				if (jsonObj.has("type"))
					record.setType(jsonObj.getString("type"));

				if (jsonObj.has("value"))
					record.setValue(jsonObj.getString("value"));

				collection.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collection;
	}
}
