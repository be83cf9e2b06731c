/*
 * Builds Category objects from server JSON, either from a JSON array (parseList) or from delimited
 * text holding one JSON object per chunk (parseChunks); both hand each object to fromJson.
 * fromJson fills the scalar fields and parses the nested images, products and booths through
 * MerchantImage, CarInfo and Merchant, while Merchant in turn calls back here for its categories
 * and hot category. Null or empty input gives an empty list.
 */
package com.dalrator.sdk.tools.merchant;

import com.dalrator.sdk.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * A category with its images, products and booths (merchants).
 */
public class Category {

  String categoryId;

  String name;

  int priority;

  int suggestionLevel;

  String disabled;

  String description;

  List images;

  List products;

  List booths;

  public static List parseChunks(String chunksString) {
    List ret = new ArrayList();
    if (chunksString == null
        || (chunksString != null && "".equals(chunksString)))
      return ret;
    // The input must begin with the separator header that DelimitedReader reads; each chunk
    // between separators is parsed as one JSON object.
    DelimitedReader reader = new DelimitedReader(chunksString);
    while (reader.hasNext()) {
      // The try sits inside the loop and next() has already moved the reader on, so a chunk that
      // is not valid JSON is logged and skipped while later chunks are still read.
      try {
        String jsonString = reader.next();
        JSONObject jsonObject = new JSONObject(jsonString);
        Category c = fromJson(jsonObject);
        if (c != null)
          ret.add(c);
      } catch (JSONException e) {
        e.printStackTrace();
        Logger.log("Merchants", "categories e => " + e.getMessage());
      }
    }
    Logger.log("Merchants", "categories size => " + ret.size());
    return ret;
  }

  public static List parseList(String jsonString) {
    List ret = new ArrayList();
    if (jsonString == null
        || (jsonString != null && "".equals(jsonString)))
      return ret;
    // Here one try wraps the whole array: the first JSONException ends parsing and keeps only the
    // categories added before it.
    try {
      JSONArray array = new JSONArray(jsonString);
      int len = array.length();
      for (int i = 0; i < len; i++) {
        JSONObject jsonObject = (JSONObject) array.opt(i);
        Category c = fromJson(jsonObject);
        // fromJson never returns null, so this check keeps every element.
        if (c != null)
          ret.add(c);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      Logger.log("Merchants", "categories e => " + e.getMessage());
    }
    Logger.log("Merchants", "categories size => " + ret.size());
    return ret;
  }

  /**
   * Fields are read in the order written; a JSONException on any key stops reading, so later keys
   * stay unset and a partly filled category is still returned.
   */
  public static Category fromJson(JSONObject json) {
    Category category = new Category();
    try {
      if (json.has("id"))
        category.setCategoryId(json.getString("id"));
      if (json.has("name"))
        category.setName(json.getString("name"));
      if (json.has("priority"))
        category.setPriority(json.getInt("priority"));
      if (json.has("suggestionLevel"))
        category.setSuggestionLevel(json.getInt("suggestionLevel"));
      if (json.has("disabled"))
        category.setDisabled(json.getString("disabled"));
      if (json.has("description"))
        category.setDescription(json.getString("description"));
      if (json.has("images"))
        category.setImages(MerchantImage.parseList(json
            .getString("images")));
      if (json.has("products"))
        category.setProducts(CarInfo.parseList(json.getString("products")));

      if (json.has("booths"))
        category.setBooths(Merchant
            .parseList(json.getString("booths")));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return category;
  }

  public String getName() {
    return name;
  }

  public List getImages() {
    return images;
  }

  public List getProducts() {
    return products;
  }

  public void setImages(List images) {
    this.images = images;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setSuggestionLevel(int suggestionLevel) {
    this.suggestionLevel = suggestionLevel;
  }

  public void setProducts(List products) {
    this.products = products;
  }

  public void setBooths(List booths) {
    this.booths = booths;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDisabled(String disabled) {
    this.disabled = disabled;
  }

  public void setDescription(String description) {
    this.description = description;
  }

}
