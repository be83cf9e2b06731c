package com.dalrator.sdk.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the shopping cart or of an order: a product (built by ShopDetailModule.buildCartItem,
 * item type 2) or a content item sold as a SKU (ShopDetailsSimpleModule, CartManager.createCartItem),
 * with the chosen attribute values and the quantity.
 */
public class CartItem {

    /** 2 = a product of the merchant catalogue; 0 = a content item. */
    public int itemType;

    private Long id;
    private String itemId;
    private Long parentId;
    private String skuId;
    private int productId;
    private int sourceId;
    private String name;
    private String price = "0";
    private String originalPrice;
    private String subTotal;
    private String discount;
    private String startTime, endTime, eventTime;
    private String image;
    private String imageId;
    private String time;
    private String option4, option8;
    private String available;
    private String category;
    private String merchantId;
    private String shopId;
    private int status;
    private JSONObject attributes = new JSONObject();
    private int valueSetId = -1;
    private int stock;
    private int quantity;
    private String relationId;
    private int groupPriceId;
    private int minimumQuantity;
    private double groupPrice;
    private double taxRate;
    private String shippingFee = "0";
    private int relatedBoothId;

    /** A content item (it has an item id) rather than a catalogue product. */
    public static boolean isSpotItem(CartItem item) {
        return item.itemType != 2;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /** The content item's id; a product has none and is known by its picture's id. */
    public String getItemId() {
        return itemId != null ? itemId : imageId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /** The product the order line is for. */
    public int getPid() {
        return sourceId != 0 ? sourceId : productId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice(double price) {
        this.price = String.valueOf(price);
    }

    public String getPrice() {
        return price;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = String.valueOf(originalPrice);
    }

    /** The event or attribute price of one unit; "0" or empty when the plain price applies. */
    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    /** Price of one unit: the event/attribute price when there is one, else the price. */
    public double getUnitPrice() {
        double special = toDouble(subTotal);
        return special > 0 ? special : toDouble(price);
    }

    /** Unit price times the quantity. */
    public double getSubTotal() {
        return getUnitPrice() * quantity;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    /** The content item's "has image" flag. */
    public void setImage(String image) {
        this.image = image;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /** First argument of SpotliveImageView.loadImage: whether there is a picture to load. */
    public String getImageUrl() {
        if (image != null)
            return image;
        return String.valueOf(imageId != null && !"0".equals(imageId));
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setImageTimestamp(String timestamp) {
        this.time = timestamp;
    }

    /** The time stamp the picture URL is built with. */
    public String getSpotId() {
        return time;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setOption8(String option8) {
        this.option8 = option8;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    /** The category id, or the kind of goods ("服务类型商品" for a service). */
    public void setCategoryId(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = String.valueOf(merchantId);
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAttributes(JSONObject attributes) {
        this.attributes = attributes;
    }

    /** Attribute name to chosen value, e.g. {"颜色":"红"}. */
    public JSONObject getAttributes() {
        return attributes;
    }

    /** The attribute set (SKU) of the product; -1 = none. */
    public void setValueSetId(int valueSetId) {
        this.valueSetId = valueSetId;
    }

    public int getValueSetId() {
        return valueSetId;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStock() {
        return stock;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setGroupPriceId(int groupPriceId) {
        this.groupPriceId = groupPriceId;
    }

    public int getGroupPricingId() {
        return groupPriceId;
    }

    public void setMinimumQuantity(int minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    /** The price covers the first group price's minimum quantity; each unit beyond costs the group price. */
    public double getBasePrice() {
        return Double.parseDouble(price);
    }

    public int getFreeQuantity() {
        return minimumQuantity;
    }

    public double getExtraUnitPrice() {
        return groupPrice;
    }

    public int getRelatedBoothId() {
        return relatedBoothId;
    }

    /** A copy for the cart, so later changes to this selection leave the cart line as it is. */
    public CartItem toCartRecord() {
        CartItem copy = new CartItem();
        copy.itemType = itemType;
        copy.id = id;
        copy.itemId = itemId;
        copy.parentId = parentId;
        copy.skuId = skuId;
        copy.productId = productId;
        copy.sourceId = sourceId;
        copy.name = name;
        copy.price = price;
        copy.originalPrice = originalPrice;
        copy.subTotal = subTotal;
        copy.discount = discount;
        copy.startTime = startTime;
        copy.endTime = endTime;
        copy.eventTime = eventTime;
        copy.image = image;
        copy.imageId = imageId;
        copy.time = time;
        copy.option4 = option4;
        copy.option8 = option8;
        copy.available = available;
        copy.category = category;
        copy.merchantId = merchantId;
        copy.shopId = shopId;
        copy.status = status;
        copy.attributes = attributes;
        copy.valueSetId = valueSetId;
        copy.stock = stock;
        copy.quantity = quantity;
        copy.relationId = relationId;
        copy.groupPriceId = groupPriceId;
        copy.minimumQuantity = minimumQuantity;
        copy.groupPrice = groupPrice;
        copy.taxRate = taxRate;
        copy.shippingFee = shippingFee;
        copy.relatedBoothId = relatedBoothId;
        return copy;
    }

    /** Same SKU: same content item or product, and same attribute values. */
    boolean sameSku(CartItem other) {
        return String.valueOf(getItemId()).equals(String.valueOf(other.getItemId()))
                && productId == other.productId && valueSetId == other.valueSetId
                && String.valueOf(skuId).equals(String.valueOf(other.skuId))
                && String.valueOf(attributes).equals(String.valueOf(other.attributes));
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("itemId", itemId);
            json.put("parentId", parentId);
            json.put("skuId", skuId);
            json.put("productId", productId);
            json.put("name", name);
            json.put("price", price);
            json.put("originalPrice", originalPrice);
            json.put("subTotal", subTotal);
            json.put("discount", discount);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("eventTime", eventTime);
            json.put("imageId", imageId);
            json.put("option4", option4);
            json.put("option8", option8);
            json.put("available", available);
            json.put("category", category);
            json.put("merchantId", merchantId);
            json.put("shopId", shopId);
            json.put("status", status);
            json.put("attributes", attributes);
            json.put("valueSetId", valueSetId);
            json.put("stock", stock);
            json.put("quantity", quantity);
            json.put("relationId", relationId);
            json.put("groupPriceId", groupPriceId);
            json.put("minimumQuantity", minimumQuantity);
            json.put("groupPrice", groupPrice);
            json.put("taxRate", taxRate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
