/*
 * Builds Merchant objects from server JSON, as a JSON array (parseList) or as delimited chunks
 * (parseChunks), with fromJson filling fields and delegating nested values to MerchantImage,
 * Category, Address and CarInfo. Category.fromJson calls parseList here for its booths, so the two
 * classes parse each other's nested data. sortByRank reorders a list of merchants in place by the
 * distanceMeters value of each merchant's nearest address, as picked by pickAddress.
 */
package com.dalrator.sdk.tools.merchant;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.shopdetail.NearbyFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Merchant {

  String pageUid;

  String merchantId;

  int priority;

  String name;

  String kind;

  String disabled;

  String description;

  List images;

  List categories;

  /**
   * List of Address from Address.parseList; null when the JSON had no addresses key, and
   * sortByRank needs it non-null.
   */
  List addresses;

  Category hotCategory;

  List taggedProducts;

  String label;

  /**
   * Sorts the given list itself and returns that same list, nearest merchant first.
   */
  static public List sortByRank(List merchants) {
    insertionSort(merchants, false);
    return merchants;
  }

  // Picks the address with the smallest distance among the merchant's addresses
  private static Address pickAddress(Merchant merchant) {
    // Ties keep the earlier address, since the current choice is replaced only when the test
    // address has a strictly smaller distance; an empty list leaves the loop unrun and returns
    // null.
    List addresses = merchant.addresses;
    int l = addresses.size();
    Address ret = null;
    if (l == 1) {
      ret = (Address) addresses.get(0);
      return ret;
    } else {
      for (int i = 0; i < l; i++) {
        Address test = (Address) addresses.get(i);
        if (ret == null)
          ret = test;
        else if (NearbyFragment.distanceMeters(ret) <= NearbyFragment
            .distanceMeters(test))
          ret = ret;
        else
          ret = test;
      }
      return ret;
    }
  }

  /**
   * With asc false an element moves forward while its distance is smaller than the one before it,
   * so the result is nearest first; equal distances never swap, so ties keep their input order.
   * Example: distances 300, 100, 200 become 100, 300, 200 after i=1 and 100, 200, 300 after i=2,
   * where 200 < 100 fails and the inner loop breaks.
   */
  private static void insertionSort(List list, boolean asc) {
    int n = list.size(); // Get size of sequence
    for (int i = 1; i < n; i++) { // Starting at 2nd element
      for (int j = i; (j > 0); j--) { // Go down until in place
        Merchant obj1 = (Merchant) list.get(j);
        Merchant obj2 = (Merchant) list.get(j - 1);
        // Both nearest addresses are recomputed on every comparison, calling distanceMeters for
        // each of their addresses.
        Address addr1 = pickAddress(obj1);
        Address addr2 = pickAddress(obj2);
        boolean test = obj1 != null && obj2 != null &&
            (asc ? NearbyFragment.distanceMeters(addr1) > NearbyFragment
                .distanceMeters(addr2) : NearbyFragment.distanceMeters(addr1) < NearbyFragment
                .distanceMeters(addr2));
        if (test) {
          Merchant tmp = (Merchant) list.get(j);
          list.set(j, (Merchant) list.get(j - 1));
          list.set(j - 1, tmp);
        } else {
          break; // Yes, found place
        }
      }
    }
  }

  public static List parseList(String jsonString) {
    List ret = new ArrayList();
    if (jsonString == null || (jsonString != null && "".equals(jsonString)))
      return ret;
    try {
      // A single try wraps the array, so the first JSONException ends parsing with only the
      // merchants added before it.
      JSONArray array = new JSONArray(jsonString);
      int len = array.length();
      for (int i = 0; i < len; i++) {
        JSONObject jsonObject = (JSONObject) array.opt(i);
        Merchant m = fromJson(jsonObject);
        if (m != null)
          ret.add(m);

      }

    } catch (JSONException e) {
      e.printStackTrace();
      Logger.log("Merchants", "Merchants  => " + e.getMessage());
    }
    return ret;
  }

  public static List parseChunks(String chunksString) {
    List ret = new ArrayList();
    if (chunksString == null
        || (chunksString != null && "".equals(chunksString)))
      return ret;

    // Unlike parseList, each chunk has its own try and next() advances the reader first, so a bad
    // chunk is logged and skipped and the rest are still parsed.
    DelimitedReader reader = new DelimitedReader(chunksString);
    while (reader.hasNext()) {
      try {
        String jsonString = reader.next();
        JSONObject jsonObject = new JSONObject(jsonString);
        Merchant m = fromJson(jsonObject);
        if (m != null)
          ret.add(m);
      } catch (JSONException e) {
        e.printStackTrace();
        Logger.log("Merchants", "Merchants  => " + e.getMessage());
      }
    }
    return ret;
  }

  public static Merchant fromJson(JSONObject jsonObject) {
    Merchant merchant = new Merchant();
    // Any exception, JSON or otherwise, is swallowed: keys after the failing one stay unset and
    // the partly filled merchant is returned.
    try {
      if (jsonObject.has("htmlPageUID"))
        merchant.setPageUid(jsonObject.getString("htmlPageUID"));
      if (jsonObject.has("id"))
        merchant.setMerchantId(jsonObject.getString("id"));
      if (jsonObject.has("priority"))
        merchant.setPriority(jsonObject.getInt("priority"));
      if (jsonObject.has("name"))
        merchant.setName(jsonObject.getString("name"));
      if (jsonObject.has("kind"))
        merchant.setKind(jsonObject.getString("kind"));
      if (jsonObject.has("disabled"))
        merchant.setDisabled(jsonObject.getString("disabled"));
      if (jsonObject.has("description"))
        merchant.setDescription(jsonObject.getString("description"));

      if (jsonObject.has("images"))
        merchant.setImages(MerchantImage.parseList(jsonObject
            .getString("images")));

      if (jsonObject.has("categories"))
        merchant.setCategories(Category.parseList(jsonObject
            .getString("categories")));

      if (jsonObject.has("addresses"))
        merchant.setAddresses(Address.parseList(jsonObject
            .getString("addresses")));

      // The hotCategory value is read as text and reparsed into a JSONObject before
      // Category.fromJson, so it must hold a JSON object.
      if (jsonObject.has("hotCategory"))
        merchant.setHotCategory(Category.fromJson(new JSONObject(jsonObject
            .getString("hotCategory"))));

      if (jsonObject.has("taggedProducts"))
        merchant.setTaggedProducts(CarInfo.parseList(jsonObject
            .getString("taggedProducts")));

      if (jsonObject.has("label")) {
        String label = jsonObject.getString("label");
        // A label equal to the text "null" is stored as an empty string; when the key is absent
        // the label stays null.
        merchant.setLabel((label != null && !"null".equals(label)) ? label
            : "");
      }

    } catch (Exception e) {
    }
    return merchant;
  }

  public Category getHotCategory() {
    return hotCategory;
  }

  public void setHotCategory(Category hotCategory) {
    this.hotCategory = hotCategory;
  }

  public String getMerchantId() {
    return merchantId;
  }

  public void setMerchantId(String merchantId) {
    this.merchantId = merchantId;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public void setDisabled(String disabled) {
    this.disabled = disabled;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public List getImages() {
    return images;
  }

  public void setImages(List images) {
    this.images = images;
  }

  public List getCategories() {
    return categories;
  }

  public void setCategories(List categories) {
    this.categories = categories;
  }

  public List getAddresses() {
    return addresses;
  }

  public void setAddresses(List addresses) {
    this.addresses = addresses;
  }

  public List getTaggedProducts() {
    return taggedProducts;
  }

  public void setTaggedProducts(List taggedProducts) {
    this.taggedProducts = taggedProducts;
  }

  public String getPageUid() {
    return pageUid;
  }

  public void setPageUid(String pageUid) {
    this.pageUid = pageUid;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

}
