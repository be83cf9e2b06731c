/*
 * Parses one product's price JSON into a Product: the default object becomes a PriceInfo via
 * PriceInfo.parse, groupPricing becomes a list of GroupPrice via GroupPrice.parseList, and the
 * top-level price keys fill this object's own fields. Those top-level fields and the ones inside
 * priceInfo come from different keys and are not reconciled.
 */
package com.dalrator.sdk.tools.merchant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Product {

  /**
   * Null when default is absent, empty or fails to parse, since PriceInfo.parse returns null in
   * those cases.
   */
  PriceInfo priceInfo;

  List groupPrices;

  public int productId;

  public double price; // 价格

  public double specialPrice; // 特价

  public double minimumPrice;

  public double maximumPrice;

  public double settlementFee;

  public double manufacturerRetailPrice; // 建议零售价格

  public static Product parse(String jsonString) {
    Product product = new Product();

    // The nested parsers catch their own errors, so only a failure on this object's keys reaches
    // the catch, leaving the keys after it unset; the product is still returned.
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      if (jsonObject.has("default"))
        product.setPriceInfo(PriceInfo.parse(jsonObject
            .getString("default")));
      if (jsonObject.has("groupPricing"))
        product.setGroupPrices(GroupPrice.parseList(jsonObject
            .getString("groupPricing")));
      if (jsonObject.has("id"))
        product.productId = jsonObject.getInt("id");
      if (jsonObject.has("price"))
        product.price = jsonObject.getDouble("price");
      if (jsonObject.has("specialPrice"))
        product.specialPrice = jsonObject.getDouble("specialPrice");

      if (jsonObject.has("minimumPrice"))
        product.minimumPrice = jsonObject.getDouble("minimumPrice");

      if (jsonObject.has("maximumPrice"))
        product.maximumPrice = jsonObject.getDouble("maximumPrice");

      if (jsonObject.has("settlementFee"))
        product.settlementFee = jsonObject.getDouble("settlementFee");
      if (jsonObject.has("manufacturerRetailPrice"))
        product.manufacturerRetailPrice = jsonObject
            .getDouble("manufacturerRetailPrice");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return product;
  }

  public PriceInfo getPriceInfo() {
    return priceInfo;
  }

  public void setPriceInfo(PriceInfo priceInfo) {
    this.priceInfo = priceInfo;
  }

  public List getGroupPrices() {
    return groupPrices;
  }

  public void setGroupPrices(List groupPrices) {
    this.groupPrices = groupPrices;
  }

}
