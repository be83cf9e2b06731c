/*
 * Turns a JSON object whose members are themselves attribute objects into a list of Attribute, one
 * per member, setting only the fields whose keys are present and leaving the rest null.
 * AttributeSet2.parseList feeds it the text of each set's attributes value.
 */
package com.dalrator.sdk.tools.merchant;

import com.dalrator.sdk.tools.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Attribute {

  public String valueName;

  public String value;

  public String attributeId;

  public String type;

  public String label;

  // Parses an object whose values are attribute objects, one per key
  public static List parse(String jsonString) {
    List ret = new ArrayList();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      Iterator<String> attrs = jsonObject.keys();
      while (attrs.hasNext()) {
        Logger.log("Merchants", "attrs.hasNext()");
        Attribute attr = new Attribute();
        String key = attrs.next();
        Logger.log("Merchants", "key => " + key);
        // getJSONObject throws when a member is not an object, which ends the loop and returns
        // only the attributes already added.
        JSONObject jsonAttr = jsonObject.getJSONObject(key);
        if (jsonAttr.has("valueName"))
          attr.valueName = jsonAttr.getString("valueName");
        if (jsonAttr.has("value"))
          attr.value = jsonAttr.getString("value");
        // The source key is attrId.
        if (jsonAttr.has("attrId"))
          attr.attributeId = jsonAttr.getString("attrId");
        if (jsonAttr.has("type"))
          attr.type = jsonAttr.getString("type");
        if (jsonAttr.has("label"))
          attr.label = jsonAttr.getString("label");
        ret.add(attr);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Logger.log("Merchants", "属性个数 => " + ret.size());
    return ret;
  }

}
