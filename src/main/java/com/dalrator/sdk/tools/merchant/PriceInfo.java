/*
 * Parses the default price object of a product, which Product.parse passes in, into a PriceInfo.
 * Null or empty input returns null, and so does any JSONException, so callers get either an object
 * with every present key read or null.
 */
package com.dalrator.sdk.tools.merchant;

import com.dalrator.sdk.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Default price information of a product.
 */
public class PriceInfo {

  public int priceId;

  public double price; // 价格

  public double specialPrice; // 特价

  /**
   * Kept as the raw string; no date parsing is done here.
   */
  public String specialPriceFrom;

  public String specialPriceTo;

  public double manufacturerRetailPrice; // 建议零售价格

  public double settlementFee;

  public double minimumPrice;

  public double maximumPrice;

  public static PriceInfo parse(String jsonString) {
    if (jsonString == null
        || (jsonString != null && "".equals(jsonString)))
      return null;
    PriceInfo info = new PriceInfo();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      if (jsonObject.has("minimumPrice"))
        info.minimumPrice = jsonObject.getDouble("minimumPrice");

      if (jsonObject.has("maximumPrice"))
        info.maximumPrice = jsonObject.getDouble("maximumPrice");

      if (jsonObject.has("settlementFee"))
        info.settlementFee = jsonObject.getDouble("settlementFee");

      if (jsonObject.has("id"))
        info.priceId = jsonObject.getInt("id");
      // price and manufacturerRetailPrice are set to 0.0 when absent; the other numeric fields
      // keep their default 0 and the string fields stay null.
      if (jsonObject.has("price"))
        info.price = jsonObject.getDouble("price");
      else
        info.price = 0.0;
      if (jsonObject.has("specialPrice"))
        info.specialPrice = jsonObject.getDouble("specialPrice");
      if (jsonObject.has("specialPriceFrom"))
        info.specialPriceFrom = jsonObject.getString("specialPriceFrom");
      if (jsonObject.has("specialPriceTo"))
        info.specialPriceTo = jsonObject.getString("specialPriceTo");
      if (jsonObject.has("manufacturerRetailPrice"))
        info.manufacturerRetailPrice = jsonObject
            .getDouble("manufacturerRetailPrice");
      else
        info.manufacturerRetailPrice = 0.0;
    } catch (JSONException e) {
      e.printStackTrace();
      Logger.log("获取商品异常", e.getMessage());
      // Unlike most parsers here, a failure discards the partial object.
      info = null;
    }
    return info;
  }

}
