package com.dalrator.sdk.ui.module.audit.model;

import java.util.ArrayList;
import java.util.List;

import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.store.OrderConfig;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.suyun.order.Address;

import org.json.JSONObject;

/**
 * Reads a freight order (goods published by FreightOrderStep1) through the order configuration:
 * its attributes are stored by attribute set id and attribute id, and OrderConfig.attributes
 * tells which set and attribute hold which type.
 */
public class OrderUtils {
    private static UserInfo currentUser;
    private static int skuCount = 0;

    /** The user who opened the order being bid on. */
    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /**
     * A new stock keeping unit for goods or their insurance, unique on this device: the time in
     * milliseconds and a running count.
     */
    public static synchronized String generateSku() {
        skuCount++;
        return "SKU" + System.currentTimeMillis() + "-" + skuCount;
    }

    /**
     * True when the app runs as the carrier (driver) edition or the logged-in user's role is
     * "driver" (a user whose driver audit the server accepted). The driver starts the transport
     * and reports loading with photos; the shipper pays and confirms unloading.
     */
    public static boolean isDriver() {
        if (AppVariant.isDriverApp())
            return true;
        UserInfo user = UserInfo.parse(SessionManager.getUserJson());
        return user != null && "driver".equals(user.getRole());
    }

    /**
     * The value of the attribute of type attrType in the set of type setType, for example
     * ("OTHERINFO", "CARTYPE"); "" when the order has none.
     */
    public static String getInfoValue(CarInfo order, String setType, String attrType) {
        List sets = OrderConfig.attributes;
        for (int i = 0; i < sets.size(); i++) {
            OrderAttrSet set = (OrderAttrSet) sets.get(i);
            if (!set.type.equals(setType))
                continue;
            for (OrderAttr attr : set.attrs) {
                if (attr.type.equals(attrType)) {
                    String value = order.getAttribute(set.id, attr.id);
                    return value == null ? "" : value;
                }
            }
        }
        return "";
    }

    /**
     * The route of the order: the STARTPOINT address, then the ENDPOINT address, each with
     * street, street2, name, phone and position.
     */
    public static List getAddresses(CarInfo order) {
        List addresses = new ArrayList();
        String[] points = new String[] { "STARTPOINT", "ENDPOINT" };
        for (String point : points) {
            Address address = new Address();
            address.street = getInfoValue(order, point, "STREET");
            address.street2 = getInfoValue(order, point, "STREET2");
            address.lastName = getInfoValue(order, point, "NAME");
            address.phone = getInfoValue(order, point, "PHONE");
            address.latitude = toDouble(getInfoValue(order, point, "LAT"));
            address.longitude = toDouble(getInfoValue(order, point, "LON"));
            addresses.add(address);
        }
        return addresses;
    }

    /**
     * The value under key in a placed order's option JSON (Order.options, written by
     * ChooseBidModule: 用车时间, 预计, 汽车类型, 订单金额 ...); "" when the key or the JSON is missing.
     */
    public static String valueOrDefault(String options, String key) {
        try {
            return new JSONObject(options).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    private static Double toDouble(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return Double.valueOf(0);
        }
    }
}
