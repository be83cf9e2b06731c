/*
 * Parses a JSON array of attribute sets, as found under the stock data's other key, into
 * AttributeSet2 objects, each with its id, name, quantity and a list of Attribute built by
 * Attribute.parse. Only the fields whose keys are present are set; absent ints stay 0 and absent
 * strings and the list stay null.
 */
package com.dalrator.sdk.tools.merchant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * A set of attribute values with its own quantity.
 */
public class AttributeSet2 {

  int valueSetId;

  String attrSetId;

  String attrSetName;

  int quantity;

  /**
   * Null when the element had no attributes key, so callers must check before iterating.
   */
  List attributes;

  public static List parseList(String stockJsonString) {
    List ret = new ArrayList();
    try {
      JSONArray array = new JSONArray(stockJsonString);
      int lenji = array.length();
      // A JSONException from any element stops the loop, so later elements are dropped and the
      // sets parsed so far are returned.
      for (int j = 0; j < lenji; j++) {
        JSONObject jsonObject = (JSONObject) array.opt(j);
        AttributeSet2 attrs = new AttributeSet2();
        if (jsonObject.has("valueSetId"))
          attrs.setValueSetId(jsonObject.getInt("valueSetId"));
        if (jsonObject.has("attrSetId"))
          attrs.setAttrSetId(jsonObject.getString("attrSetId"));
        if (jsonObject.has("attrSetName"))
          attrs.setAttrSetName(jsonObject.getString("attrSetName"));
        if (jsonObject.has("quantity"))
          attrs.setQuantity(jsonObject.getInt("quantity"));
        if (jsonObject.has("attributes"))
          attrs.setAttributes(Attribute.parse(jsonObject
              .getString("attributes")));
        ret.add(attrs);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return ret;
  }

  public int getValueSetId() {
    return valueSetId;
  }

  public void setValueSetId(int valueSetId) {
    this.valueSetId = valueSetId;
  }

  public void setAttrSetId(String attrSetId) {
    this.attrSetId = attrSetId;
  }

  public String getAttrSetName() {
    return attrSetName;
  }

  public void setAttrSetName(String attrSetName) {
    this.attrSetName = attrSetName;
  }

  public int getQuantity() {
    return quantity;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public List getAttributes() {
    return attributes;
  }

  public void setAttributes(List attributes) {
    this.attributes = attributes;
  }

}
