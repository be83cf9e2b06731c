package com.dalrator.sdk.tools.merchant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the server sends it: a shop product, a trip, or a freight order's goods. The
 * freight goods keep the attribute list they were published with ("attrList": one entry per
 * attribute set, {"attrSetId": id, "attr": {"<attrId>": value}}), which audit.model.OrderUtils
 * reads by attribute type. Sub-products (the insurance of goods, unloading and station fees)
 * are products of the same form.
 */
public class CarInfo {
	int id;
	int pid;
	String name;
	String subtitle;
	String detailText;
	long categoryId;
	String merchantId;
	String cityName;
	String createTime;
	double weight;
	String weightUnit;
	double price;
	double rankValue;
	List images;
	Pricing priceInfo;
	StockInfo inventory;
	ProductRelations relations;
	List subItems;
	List unloadTypes;
	List stationTypes;
	JSONArray attrList;

	/**
	 * The products of a JSON array; an empty list when the text is empty or not an array.
	 */
	public static List parseList(String json) {
		List list = new ArrayList();
		if (json == null || json.trim().equals(""))
			return list;
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				CarInfo info = fromJson(array.getString(i));
				if (info != null)
					list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The product of one JSON object, or null when the text is not one.
	 */
	public static CarInfo fromJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			CarInfo info = new CarInfo();
			info.id = o.optInt("id");
			info.pid = o.optInt("pid", info.id);
			info.name = o.optString("name");
			info.subtitle = o.optString("subtitle");
			info.detailText = o.optString("description");
			info.categoryId = o.optLong("categoryId");
			info.merchantId = o.optString("merchantId");
			info.cityName = o.optString("city");
			info.createTime = o.optString("createTime", "0");
			info.weight = o.optDouble("weight", 0);
			info.weightUnit = o.optString("unit", "kg");
			info.price = o.optDouble("price", 0);
			info.rankValue = o.optDouble("rank", 0);
			info.images = o.has("images") ? MerchantImage.parseList(o.getString("images")) : new ArrayList();
			info.priceInfo = o.has("pricing") ? Pricing.parse(o.getJSONObject("pricing")) : null;
			info.inventory = o.has("stock") ? StockInfo.parse(o.getString("stock")) : null;
			info.relations = o.has("relations") ? ProductRelations.parse(o.getString("relations")) : null;
			info.subItems = parseList(o.optString("subItems"));
			info.unloadTypes = parseList(o.optString("unloadTypes"));
			info.stationTypes = parseList(o.optString("stationTypes"));
			info.attrList = o.has("attrList") ? o.getJSONArray("attrList") : new JSONArray();
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getId() {
		return id;
	}

	/** The id a bid or an order item names the product by ("pid", the id when absent). */
	public int getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDetailText() {
		return detailText;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getCityName() {
		return cityName;
	}

	/** Epoch seconds, as text. */
	public String getCreateTime() {
		return createTime;
	}

	/** The whole part of the weight, in the weight unit (kg for goods). */
	public int getWeight() {
		return (int) weight;
	}

	/** The decimal part of the weight as text, ".5" for 2500.5; "" for a whole weight. */
	public String getWeightFraction() {
		String number = getWeightNumber();
		int dot = number.indexOf('.');
		return dot < 0 ? "" : number.substring(dot);
	}

	/** The weight as text, without a trailing ".0": "2500" or "2500.5". */
	public String getWeightNumber() {
		if (weight == Math.floor(weight))
			return String.valueOf((long) weight);
		return String.valueOf(weight);
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public double getPrice() {
		return price;
	}

	public double getRankValue() {
		return rankValue;
	}

	/** MerchantImage list. */
	public List getImages() {
		return images;
	}

	public Pricing getPriceInfo() {
		return priceInfo;
	}

	public StockInfo getInventory() {
		return inventory;
	}

	public ProductRelations getRelations() {
		return relations;
	}

	/** Products sold with this one (for freight goods, the insurance). */
	public List getSubItems() {
		return subItems;
	}

	public List getUnloadTypes() {
		return unloadTypes;
	}

	public List getStationTypes() {
		return stationTypes;
	}

	/**
	 * The value stored under attribute attrId of attribute set attrSetId, or null when the
	 * product has none.
	 */
	public String getAttribute(long attrSetId, long attrId) {
		for (int i = 0; i < attrList.length(); i++) {
			JSONObject set = attrList.optJSONObject(i);
			if (set == null || set.optLong("attrSetId") != attrSetId)
				continue;
			JSONObject attr = set.optJSONObject("attr");
			if (attr != null && attr.has("" + attrId))
				return attr.optString("" + attrId);
		}
		return null;
	}

	/**
	 * The prices of a product ("pricing"): the base and default price, the group prices, the
	 * event (time-limited) price, the shown price and the shop that sells it.
	 */
	public static class Pricing {
		public String shopId;
		List groupPrices;
		Amount basePrice;
		Amount defaultPrice;
		EventPrice eventPrice;
		SalePrice price;
		Rule baseRule;

		static Pricing parse(JSONObject o) throws JSONException {
			Pricing p = new Pricing();
			p.shopId = o.optString("shopId");
			p.groupPrices = o.has("groupPricing") ? GroupPrice.parseList(o.getString("groupPricing")) : new ArrayList();
			p.basePrice = new Amount(o.optDouble("base", 0));
			p.defaultPrice = new Amount(o.optDouble("default", 0));
			JSONObject event = o.optJSONObject("event");
			if (event != null) {
				p.eventPrice = new EventPrice();
				p.eventPrice.price = event.optDouble("price", 0);
				p.eventPrice.startTime = event.optString("startTime", "0");
				p.eventPrice.endTime = event.optString("endTime", "0");
				p.eventPrice.taxRate = event.optDouble("taxRate", 0);
			}
			p.price = new SalePrice();
			p.price.price = o.optDouble("price", p.defaultPrice.value);
			p.price.originalPrice = o.optDouble("originalPrice", p.price.price);
			p.baseRule = new Rule();
			p.baseRule.distance = o.optDouble("baseDistance", 0);
			return p;
		}

		/** GroupPrice list. */
		public List getGroupPrices() {
			return groupPrices;
		}

		public Amount getBasePrice() {
			return basePrice;
		}

		public Amount getDefaultPrice() {
			return defaultPrice;
		}

		/** Null when the product has no event price. */
		public EventPrice getEventPrice() {
			return eventPrice;
		}

		public SalePrice getPrice() {
			return price;
		}

		/** What the base price covers (the distance of a trip). */
		public Rule getBaseRule() {
			return baseRule;
		}
	}

	public static class Amount {
		public double value;

		Amount(double value) {
			this.value = value;
		}
	}

	public static class EventPrice {
		public double price;
		public String startTime;
		public String endTime;
		public double taxRate;
	}

	public static class SalePrice {
		public double price;
		public double originalPrice;
	}

	public static class Rule {
		public double distance;
	}
}
