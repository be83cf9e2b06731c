/*
 * Turns a coupon JSON payload into a catalog with three optional parts: per-key lists of merchant
 * images, a list of coupon items and per-key lists of product records. parse reads each top-level
 * section on its own. It hands entries to MerchantImage.parse, CouponItem.parse and
 * ProductInfo.parseList, and sortImages puts each image list in ascending imageIndex order before
 * it is stored. A section missing from the payload leaves its field null, so callers of the
 * getters must handle null as well as empty collections.
 */
package com.dalrator.sdk.ui.module.coupon;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.merchant.MerchantImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed sections; images and products are keyed by Long values parsed from the JSON
 * object keys, and items keeps the order the list keys were iterated.
 */
public class CouponCatalog {
    Map images;
    List items;
    Map products;

    // Insertion sort by image index: descending if requested, ascending otherwise
    private static List sortImages(List list, boolean descending) {
        int size = list.size();
        int i = 1;
        while (i < size) {
            int j = i;
            while (j > 0) {
                boolean imageIndex;
                MerchantImage merchantImage = (MerchantImage) list.get(j);
                MerchantImage previousImage = (MerchantImage) list.get(j - 1);
                // A null on either side of the pair ends the inner pass, so null elements never
                // move and non-null elements cannot pass them.
                if (merchantImage == null || previousImage == null) {
                    imageIndex = false;
                } else {
                    imageIndex = descending ? merchantImage.imageIndex > previousImage.imageIndex : merchantImage.imageIndex < previousImage.imageIndex;
                }
                // Equal indices do not swap, so ties keep their parsed order. For example,
                // ascending [3, 1, 2] becomes [1, 3, 2] after i=1 and [1, 2, 3] after i=2. The
                // next check, 2 < 1, then fails and ends the pass.
                if (imageIndex) {
                    merchantImage = (MerchantImage) list.get(j);
                    list.set(j, (MerchantImage) list.get(j - 1));
                    list.set(j - 1, merchantImage);
                    j--;
                } else {
                    // Setting j to 0 stops the inner loop once the element has reached its place.
                    j = 0;
                }
            }
            i++;
        }
        // The sort works in place, so the returned reference is the list that was passed in.
        return list;
    }

    public static CouponCatalog parse(String json) {
        // Null, empty or "[]" input yields null rather than an empty catalog.
        if (json == null || json.equals("") || json.equals("[]")) {
            return null;
        }
        CouponCatalog couponCatalog = new CouponCatalog();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("images")) {
                Map hashMap = new HashMap();
                // An exception in any entry abandons the rest of this section, for example a
                // non-numeric key rejected by Long.parseLong. The entries already put into the map
                // are still stored below.
                try {
                    JSONObject imagesJson = jsonObject.getJSONObject("images");
                    Iterator keys = imagesJson.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        JSONObject imageJson = imagesJson.getJSONObject(key);
                        List arrayList = new ArrayList();
                        Iterator imageKeys = imageJson.keys();
                        while (imageKeys.hasNext()) {
                            // Only the values of each image object are used; its inner keys are
                            // discarded, and the list order comes from the sort that follows.
                            arrayList.add(MerchantImage.parse(imageJson.getString((String) imageKeys.next())));
                        }
                        arrayList = sortImages(arrayList, false);
                        hashMap.put(Long.parseLong(key), arrayList);
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            Logger.log("优惠券", "image => " + ((MerchantImage) it.next()).imageIndex);
                        }
                    }
                } catch (Exception e) {
                    // keep whatever was parsed before the error
                }
                couponCatalog.setImages(hashMap);
            }
            if (jsonObject.has("list")) {
                List itemList = new ArrayList();
                try {
                    JSONObject listJson = jsonObject.getJSONObject("list");
                    Iterator listKeys = listJson.keys();
                    while (listKeys.hasNext()) {
                        String itemJson = listJson.getString((String) listKeys.next());
                        Logger.log("优惠券", "obj1 => " + itemJson);
                        CouponItem couponItem = CouponItem.parse(itemJson);
                        // CouponItem.parse returns null only for null, empty or "[]" text, so only
                        // those entries are dropped here.
                        if (couponItem != null) {
                            itemList.add(couponItem);
                        }
                    }
                } catch (Exception e) {
                    // keep whatever was parsed before the error
                }
                couponCatalog.setItems(itemList);
            }
            if (jsonObject.has("products")) {
                Map productMap = new HashMap();
                try {
                    JSONObject productsJson = jsonObject.getJSONObject("products");
                    Iterator productKeys = productsJson.keys();
                    while (productKeys.hasNext()) {
                        String key = (String) productKeys.next();
                        List parseList = ProductInfo.parseList(productsJson.getString(key));
                        // parseList returns null for empty input, so such keys are left out of the
                        // map rather than mapped to null.
                        if (parseList != null) {
                            productMap.put(Long.parseLong(key), parseList);
                        }
                    }
                } catch (Exception e) {
                    // keep whatever was parsed before the error
                }
                couponCatalog.setProducts(productMap);
            }
            return couponCatalog;
        } catch (JSONException e) {
            e.printStackTrace();
            return couponCatalog;
        }
    }

    public Map getImages() {
        return this.images;
    }

    public void setImages(Map map) {
        this.images = map;
    }

    public List getItems() {
        return this.items;
    }

    public void setItems(List list) {
        this.items = list;
    }

    public Map getProducts() {
        return this.products;
    }

    public void setProducts(Map map) {
        this.products = map;
    }
}
