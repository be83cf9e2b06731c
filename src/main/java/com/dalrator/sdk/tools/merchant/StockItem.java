/*
 * Reads the default stock object of a product into a StockItem, which StockInfo.parse stores as
 * its stock.
 */
package com.dalrator.sdk.tools.merchant;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Default stock information of a product.
 */
public class StockItem {

  public int stockId;

  /**
   * Held as the raw int from the JSON; absent keys leave this and the other ints at 0.
   */
  public int manageStock;

  public int quantity;

  public int minimumQty;

  public int maximumQty;

  /**
   * Stays null when absent.
   */
  public String quantityUnit;

  public int outOfStock;

  public static StockItem parse(String str) {
    StockItem stockItem = new StockItem();
    // Any JSONException discards the partly read item and returns null, so StockInfo's stock can
    // be null even when default was present.
    try {
      JSONObject jsonObject = new JSONObject(str);
      if (jsonObject.has("id"))
        stockItem.stockId = jsonObject.getInt("id");
      if (jsonObject.has("manageStock"))
        stockItem.manageStock = jsonObject.getInt("manageStock");
      if (jsonObject.has("quantity"))
        stockItem.quantity = jsonObject.getInt("quantity");
      if (jsonObject.has("minimumQty"))
        stockItem.minimumQty = jsonObject.getInt("minimumQty");
      if (jsonObject.has("maximumQty"))
        stockItem.maximumQty = jsonObject.getInt("maximumQty");
      if (jsonObject.has("quantityUnit"))
        stockItem.quantityUnit = jsonObject.getString("quantityUnit");
      if (jsonObject.has("outOfStock"))
        stockItem.outOfStock = jsonObject.getInt("outOfStock");
    } catch (JSONException e) {
      e.printStackTrace();
      stockItem = null;
    }
    return stockItem;
  }

}
