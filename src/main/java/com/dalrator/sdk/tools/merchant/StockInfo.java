/*
 * Parses a product's stock JSON: the default object goes to StockItem.parse and the other array to
 * AttributeSet2.parseList. The result is never null, though its stock field is null when default
 * is absent or StockItem.parse fails.
 */
package com.dalrator.sdk.tools.merchant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stock of a product: the default stock item and the stock per attribute set.
 */
public class StockInfo {

	StockItem stock;

	List attributeSets;

	public static StockInfo parse(String jsonString) {
		StockInfo stockInfo = new StockInfo();
		try {
			// A JSONException here returns the object with only the values set before it.
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("default"))
				stockInfo.setStock(StockItem.parse(jsonObject
						.getString("default")));
			if (jsonObject.has("other"))
				stockInfo.setAttributeSets(AttributeSet2.parseList(jsonObject
						.getString("other")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stockInfo;
	}

	public StockItem getStock() {
		return stock;
	}

	public void setStock(StockItem stock) {
		this.stock = stock;
	}

	public List getAttributeSets() {
		return attributeSets;
	}

	public void setAttributeSets(List attributeSets) {
		this.attributeSets = attributeSets;
	}

}
