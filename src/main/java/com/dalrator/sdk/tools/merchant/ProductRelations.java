/*
 * Parses a product's relations JSON into a ProductRelations; null or empty input returns null. The
 * related and cross-sell sets become lists through parseProductSet, relationId is copied, and from
 * the up-sell object only one value is kept as a string.
 */
package com.dalrator.sdk.tools.merchant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Related, cross-sell and up-sell product sets of a product.
 */
public class ProductRelations {

  List relatedProducts;

  List crossSellsProducts;

  public String upSellsProduct;

  public String relationId;

  public static ProductRelations parse(String str) {
    if (str == null || (str != null && "".equals(str)))
      return null;
    ProductRelations relations = new ProductRelations();
    // A JSONException leaves later keys unset but still returns the object, not null.
    try {
      JSONObject jsonObject = new JSONObject(str);
      if (jsonObject.has("relatedProductSet"))
        relations.setRelatedProducts(parseProductSet(jsonObject
            .getString("relatedProductSet")));
      if (jsonObject.has("crossSellsProductSet"))
        relations.setCrossSellsProducts(parseProductSet(jsonObject
            .getString("crossSellsProductSet")));
      if (jsonObject.has("relationId"))
        relations.relationId = jsonObject.getString("relationId");
      // Which entry counts as first follows the iteration order of JSONObject.keys(); its value
      // must be a string, since the cast throws ClassCastException otherwise and the catch below
      // only handles JSONException.
      if (jsonObject.has("upSellsProductSet")) {
        JSONObject jo = new JSONObject(jsonObject
            .getString("upSellsProductSet"));
        Iterator<String> it = jo.keys();
        // Only the value of the first entry is kept
        while (it.hasNext()) {
          relations.upSellsProduct = (String) jo.get(it.next());
          break;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return relations;
  }

  // Product sets are not parsed; the result is always empty.
  private static List parseProductSet(String jsonString) {
    List list = new ArrayList();
    return list;
  }

  public void setRelatedProducts(List relatedProducts) {
    this.relatedProducts = relatedProducts;
  }

  public void setCrossSellsProducts(List crossSellsProducts) {
    this.crossSellsProducts = crossSellsProducts;
  }

}
