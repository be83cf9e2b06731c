package com.dalrator.sdk.pay;

import android.content.Context;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The shopping cart of the app and the items of the order being confirmed. The cart holds the
 * lines added from the product pages and the quick-order menu; the order is either the one item
 * bought at once ("立即购买") or the cart. It also keeps the order's choices (invoice, payment,
 * comment) and the buyer's default address.
 */
public class CartManager {

    public static CartManager instance = new CartManager();

    /** Display label of an attribute name, when it has one. */
    public static Map attributeLabels = new HashMap();

    public static int invoiceType;
    public static String invoiceTitle;
    public static int payType;
    public static String comment = "";

    /** The buyer's default address. */
    public static String street, lastName, phone;

    private List cartItems = new ArrayList();
    private CartItem buyNowItem;
    private List serviceItems = new ArrayList();

    public static void init(Context context) {
        instance = new CartManager();
    }

    public static boolean hasDefaultAddress() {
        return street != null && street.length() > 0;
    }

    /** The buyer may pick another contact for the order. */
    public static boolean isContactEditable() {
        return true;
    }

    /** Orders of catalogue products (transport, insurance) number their addresses as route steps. */
    public static boolean needsNumbering(List items) {
        for (Object o : items) {
            if (o != null && !CartItem.isSpotItem((CartItem) o))
                return true;
        }
        return false;
    }

    public List getCartItems() {
        return cartItems;
    }

    /** The items of the order being confirmed: the item bought at once, else the cart. */
    public List getItems() {
        if (buyNowItem != null) {
            List items = new ArrayList();
            items.add(buyNowItem);
            return items;
        }
        return cartItems;
    }

    public void setBuyNowItem(CartItem item) {
        buyNowItem = item;
    }

    /** The order is the given lines (the cart). */
    public void setOrderItems(List items) {
        buyNowItem = null;
        if (items != cartItems) {
            cartItems = new ArrayList(items);
        }
    }

    /** Installation services chosen for the order's goods. */
    public void setServiceItems(List items) {
        serviceItems = items;
    }

    /** Adds a line to the cart; a line of the same SKU gets the quantity added. */
    public void addItem(CartItem item) {
        buyNowItem = null;
        for (Object o : cartItems) {
            CartItem line = (CartItem) o;
            if (line.sameSku(item)) {
                line.setQuantity(line.getQuantity() + item.getQuantity());
                return;
            }
        }
        cartItems.add(item);
    }

    /** Sets the quantity of a line in the cart, adds it when new, removes it at 0. */
    public void saveCartItem(CartItem item) {
        for (Iterator it = cartItems.iterator(); it.hasNext();) {
            CartItem line = (CartItem) it.next();
            if (line == item || line.sameSku(item)) {
                if (item.getQuantity() <= 0) {
                    it.remove();
                } else {
                    line.setQuantity(item.getQuantity());
                }
                return;
            }
        }
        if (item.getQuantity() > 0)
            cartItems.add(item);
    }

    public void clear() {
        cartItems.clear();
        buyNowItem = null;
        serviceItems = new ArrayList();
    }

    /** A cart line for a quick-order menu item: price option9, stock option7, original price option6. */
    public CartItem createCartItem(Item item) {
        CartItem cartItem = new CartItem();
        cartItem.setItemId(item.getItemId() + "");
        cartItem.setSkuId(item.getItemId() + "");
        cartItem.setParentId(item.getParentId());
        cartItem.setName(item.getTitle());
        cartItem.setTime(item.getTime());
        cartItem.setImage(item.getImage());
        cartItem.setPrice(item.getOption9());
        cartItem.setOriginalPrice(item.getOption6());
        int stock = 0;
        try {
            stock = Integer.parseInt(item.getOption7());
        } catch (Exception e) {
            stock = Integer.MAX_VALUE;
        }
        cartItem.setStock(stock);
        return cartItem;
    }

    /** How many of the menu item are in the cart. */
    public int getCount(Item item) {
        CartItem line = findLine(item);
        return line == null ? 0 : line.getQuantity();
    }

    /** How many of the menu item can be bought (its stock). */
    public int getMaxCount(Item item) {
        return createCartItem(item).getStock();
    }

    private CartItem findLine(Item item) {
        String itemId = item.getItemId() + "";
        for (Object o : cartItems) {
            CartItem line = (CartItem) o;
            if (itemId.equals(line.getItemId()))
                return line;
        }
        return null;
    }

    public double getItemTotal(CartItem item) {
        return item.getSubTotal();
    }

    /** Sum of the lines' unit price times quantity. */
    public double getTotalMoney(List items) {
        double total = 0;
        for (Object o : items) {
            total += ((CartItem) o).getSubTotal();
        }
        return total;
    }

    public double getGoodsPrice() {
        return getTotalMoney(getItems());
    }

    /** Sum of the lines' shipping fees. */
    public double getPostage(List items) {
        double total = 0;
        for (Object o : items) {
            try {
                total += Double.parseDouble(((CartItem) o).getShippingFee());
            } catch (Exception e) {
                // a line without a fee ships free
            }
        }
        return total;
    }

    public double getPostage() {
        return getPostage(getItems());
    }

    /** The chosen attribute values as "颜色:红 尺码:L ", with the attributes' display labels. */
    public String getAttributesText(CartItem item) {
        StringBuffer buf = new StringBuffer();
        JSONObject attrs = item.getAttributes();
        if (attrs != null) {
            Iterator keys = attrs.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object label = attributeLabels.get(key);
                buf.append((label == null ? key : label) + ":" + attrs.optString(key) + " ");
            }
        }
        return buf.toString();
    }

    /** The contact of the order: the default address, or null when there is none. */
    public ContactInfo getContact() {
        if (!hasDefaultAddress())
            return null;
        ContactInfo contact = new ContactInfo();
        contact.name = lastName;
        contact.phone = phone;
        contact.address = street;
        return contact;
    }
}
