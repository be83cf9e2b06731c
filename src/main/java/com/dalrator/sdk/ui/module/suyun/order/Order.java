/*
 * Order model parsed from a server JSON object, plus a mapper from its status codes to a display
 * label. parseOrder reads each field only when its key is present, so absent keys keep Java
 * defaults (0, 0.0 or null). Nested JSON strings are delegated to Address, ProductOrder, Merchant
 * and UserInfo parsers. getStatusText reads only serviceStatus, cashTraded, paymentStatus,
 * supportDate and shippingStatus from a parsed order.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.merchant.Merchant;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {

    public int cashTraded;
    public double shipping;
    public String buyerComment;
    public String invoicedDate;
    public List items;
    public String serviceEnd;
    public String orderSerialNumber;
    public String orderDate;
    public int serviceStatus;
    public String paymentMode;
    public String deliveryInformation;
    public int supportDate;
    public int pathStep;
    public String purchasedFrom;
    public int shippingStatus;
    public UserInfo seller;
    public String serviceStart;
    public int orderStatus;
    public String paymentDate;
    public Merchant booth;
    public double totalDue;
    public String invoiceNumber;
    public int paymentStatus;
    public double subTotal;
    public String paymentInformation;
    public int orderId;
    public String paymentProvider;
    public String options;
    /**
     * Holds the list returned by Address.parseAddresses for "addressJson". It is reachable only
     * through the getter and setter.
     */
    private List groupedItems;

    public Order() {
    }

    public List getGroupedItems() {
        return groupedItems;
    }

    public void setGroupedItems(List groupedItems) {
        this.groupedItems = groupedItems;
    }

    /**
     * Never returns null. A JSONException anywhere, including an unparsable whole string, stops
     * parsing and returns the order with only the fields read before that point. supportDate,
     * serviceStatus, shippingStatus and totalDue each catch their own exception, so a non-numeric
     * value there becomes 0 instead of aborting the rest.
     */
    public static Order parseOrder(String orderJson) {
        Order order = new Order();
        try {
            JSONObject jsonObject = new JSONObject(orderJson);
            if (jsonObject.has("addressJson")) {
                // "addressJson" and "itemsJson" carry JSON as strings that are parsed a second
                // time by their own classes.
                List address = Address.parseAddresses(jsonObject.getString("addressJson"));
                order.setGroupedItems(address);
            }
            if (jsonObject.has("itemsJson")) {
                List productOrders = ProductOrder.parseProductOrders(jsonObject.getString("itemsJson"));
                order.items = productOrders;
            }
            if (jsonObject.has("buyerComment"))
                order.buyerComment = jsonObject.getString("buyerComment");
            if (jsonObject.has("deliveryInformation"))
                order.deliveryInformation = jsonObject.getString("deliveryInformation");
            if (jsonObject.has("cashTraded"))
                order.cashTraded = jsonObject.getInt("cashTraded");
            if (jsonObject.has("id"))
                order.orderId = jsonObject.getInt("id");
            if (jsonObject.has("supportDate")) {
                int supportDate = 0;
                try {
                    supportDate = jsonObject.getInt("supportDate");
                } catch (Exception exception) {

                }
                order.supportDate = supportDate;
            }
            if (jsonObject.has("invoiceNumber"))
                order.invoiceNumber = jsonObject.getString("invoiceNumber");
            if (jsonObject.has("invoicedDate"))
                order.invoicedDate = jsonObject.getString("invoicedDate");
            if (jsonObject.has("options"))
                order.options = jsonObject.getString("options");
            if (jsonObject.has("orderDate"))
                order.orderDate = jsonObject.getString("orderDate");
            if (jsonObject.has("orderSerialNumber"))
                order.orderSerialNumber = jsonObject.getString("orderSerialNumber");
            if (jsonObject.has("orderStatus"))
                order.orderStatus = jsonObject.getInt("orderStatus");


            // pathStep arrives as a string. It is assigned only when it parses to a non-zero
            // integer, so "3" sets 3, while "0" or "abc" leave the default 0.
            if (jsonObject.has("pathStep")) {
                int pathStep = 0;
                String pathStepStr = jsonObject.getString("pathStep");
                try {
                    pathStep = Integer.parseInt(pathStepStr);
                } catch (Exception exception) {

                }
                if (pathStep != 0) {
                    order.pathStep = pathStep;
                }
            }


            if (jsonObject.has("paymentDate"))
                order.paymentDate = jsonObject.getString("paymentDate");
            if (jsonObject.has("paymentInformation"))
                order.paymentInformation = jsonObject.getString("paymentInformation");
            if (jsonObject.has("paymentMode"))
                order.paymentMode = jsonObject.getString("paymentMode");
            if (jsonObject.has("paymentProvider"))
                order.paymentProvider = jsonObject.getString("paymentProvider");

            if (jsonObject.has("paymentStatus"))
                order.paymentStatus = jsonObject.getInt("paymentStatus");
            if (jsonObject.has("purchasedFrom"))
                order.purchasedFrom = jsonObject.getString("purchasedFrom");
            if (jsonObject.has("serviceEnd"))
                order.serviceEnd = jsonObject.getString("serviceEnd");
            if (jsonObject.has("serviceStart"))
                order.serviceStart = jsonObject.getString("serviceStart");
            if (jsonObject.has("serviceStatus")) {
                int serviceStatus = 0;
                try {
                    serviceStatus = jsonObject.getInt("serviceStatus");
                } catch (Exception exception) {
                }
                order.serviceStatus = serviceStatus;
            }
            if (jsonObject.has("shipping")) {
                order.shipping = jsonObject.getDouble("shipping");
            }
            if (jsonObject.has("shippingStatus")) {
                int shippingStatus = 0;
                try {
                    shippingStatus = jsonObject.getInt("shippingStatus");
                } catch (Exception exception) {
                }
                order.shippingStatus = shippingStatus;
            }
            if (jsonObject.has("subTotal")) {
                order.subTotal = jsonObject.getDouble("subTotal");
            }
            // "supportOptions" and its "booth" entry are nested JSON strings. Any failure while
            // reading them is logged, booth stays null, and parsing continues with the next field.
            if (jsonObject.has("supportOptions")) {
                try {
                    JSONObject oj = new JSONObject(jsonObject.getString("supportOptions"));

                    if (oj.has("booth")) {
                        JSONObject booth = new JSONObject(oj.getString("booth"));

                        Merchant merchant = Merchant.fromJson(booth);
                        order.booth = merchant;
                        Logger.log("TotalDue", "id => " + order.booth.getMerchantId());
                    }
                } catch (Exception e) {
                    Logger.log("TotalDue", e.getMessage());
                }
            }
            if (jsonObject.has("totalDue")) {
                double totalDue = 0.00;
                try {
                    totalDue = jsonObject.getDouble("totalDue");
                } catch (Exception e) {

                }
                order.totalDue = totalDue;
            }
            // Only the seller under the first key the iterator returns is kept, because the loop
            // breaks after one pass. An empty "sellers" object leaves seller null.
            if (jsonObject.has("sellers")) {
                JSONObject aj = jsonObject.getJSONObject("sellers");
                for (Iterator<String> iterator = aj.keys(); iterator.hasNext();
                        ) {
                    String next = iterator.next();
                    UserInfo seller = UserInfo.parse(aj.getString(next));
                    order.seller = seller;
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("TotalDue", e.getMessage());
        }

        return order;
    }

    // Maps service, cash, payment and shipping status codes to a display label.
    public static String getStatusText(Order order) {
        // Unknown combinations return an empty string.
        String statusText = "";

        int paymentStatus = order.paymentStatus;
        int cashTraded = order.cashTraded;
        int supportDate = order.supportDate;
        int shippingStatus = order.shippingStatus;

        // The checks run in a fixed priority order: completed service (30) first, then cashTraded
        // 100, 110, 101 and 111, and only then paymentStatus 200 or 220. For example, cashTraded
        // 110 returns "货主已付款" whatever the payment status is.
        if (order.serviceStatus == 30) {
            statusText = "已完成";
        } else if (cashTraded == 100) {
            // supportDate above 0 means the shipping status decides the label. For example,
            // shippingStatus 26 falls in 25–28 and gives "运输中", while 20 matches no branch and
            // returns "".
            if (supportDate > 0) {
                if (shippingStatus == 0) {
                    statusText = "已分配";
                } else if (shippingStatus == 24) {
                    statusText = "取货中";
                } else if (shippingStatus > 24 &&
                        shippingStatus <= 28) {
                    statusText = "运输中";
                } else if (shippingStatus == 14) {
                    statusText = "确认中";
                }
            } else {
                statusText = "分配中";
            }

        } else if (cashTraded == 110) {
            statusText = "货主已付款";
        } else if (cashTraded == 101) {
            statusText = "司机已收款";
        } else if (cashTraded == 111) {
            statusText = "收款完成";
        } else if (paymentStatus == 200) {
            statusText = "未支付";
        } else if (paymentStatus == 220) {
            // This branch repeats the shipping-status mapping of the cashTraded 100 branch,
            // reached through paymentStatus 220 instead.
            if (supportDate > 0) {
                if (shippingStatus == 0) {
                    statusText = "已分配";
                } else if (shippingStatus == 24) {
                    statusText = "取货中";
                } else if (shippingStatus > 24 &&
                        shippingStatus <= 28) {
                    statusText = "运输中";
                } else if (shippingStatus == 14) {
                    statusText = "确认中";
                }
            } else {
                statusText = "分配中";
            }
        }

        return statusText;
    }
}
