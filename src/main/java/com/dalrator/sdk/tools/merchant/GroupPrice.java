/*
 * Maps group price JSON, one object through parse or an array through parseList, onto GroupPrice
 * fields; Product.parse uses parseList for its groupPricing value. Both methods repeat the same
 * key mapping, so a key change has to be made in both.
 */
package com.dalrator.sdk.tools.merchant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Price of a product for a customer group.
 */
public class GroupPrice {

  /**
   * Absent keys leave this and the other numeric fields at 0.
   */
  public int groupPriceId;

  public double groupPrice;

  /**
   * Read from the qtyAbove key.
   */
  public int minimumQuantity;

  public int groupId;

  public String groupName;

  /**
   * Never returns null: on a JSONException the object is returned with the fields read before the
   * failing key.
   */
  public static GroupPrice parse(String jsonString) {
    GroupPrice gp = new GroupPrice();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      if (jsonObject.has("id"))
        gp.groupPriceId = jsonObject.getInt("id");

      if (jsonObject.has("groupPrice"))
        gp.groupPrice = jsonObject.getDouble("groupPrice");
      if (jsonObject.has("qtyAbove"))
        gp.minimumQuantity = jsonObject.getInt("qtyAbove");

      if (jsonObject.has("groupId"))
        gp.groupId = jsonObject.getInt("groupId");
      if (jsonObject.has("groupName"))
        gp.groupName = jsonObject.getString("groupName");

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return gp;
  }

  public static List parseList(String jsonString) {
    List ret = new ArrayList();
    try {
      // The first JSONException ends the loop, keeping only the prices added before it.
      JSONArray array = new JSONArray(jsonString);
      int len = array.length();
      for (int i = 0; i < len; i++) {
        JSONObject jsonObject = (JSONObject) array.opt(i);
        GroupPrice gp = new GroupPrice();
        if (jsonObject.has("id"))
          gp.groupPriceId = jsonObject.getInt("id");

        if (jsonObject.has("groupPrice"))
          gp.groupPrice = jsonObject.getDouble("groupPrice");
        if (jsonObject.has("qtyAbove"))
          gp.minimumQuantity = jsonObject.getInt("qtyAbove");

        if (jsonObject.has("groupId"))
          gp.groupId = jsonObject.getInt("groupId");
        if (jsonObject.has("groupName"))
          gp.groupName = jsonObject.getString("groupName");

        ret.add(gp);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return ret;
  }
}
