/*
 * Keeps the saved routes as one JSON array string under the key routeKey in the shared preferences
 * named next_ui. Each change loads the whole list, edits it in memory and writes the whole list
 * back. Routes are matched by timeTag. AppConfig2.prefs is created on first use. routesToJson and
 * jsonToRoutes convert between the list and the string, and each address goes through
 * Address.toJson and Address.parseAddress.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.suyun.order.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteStorage {

    /**
     * Appends to the end of the stored list without looking for an existing timeTag, so saving the
     * same route twice stores it twice.
     */
    public static void saveRoute(SuyunRoute route, Context context) {
        appendRoute(context,route);
    }

    /**
     * Copies the title and addresses onto stored routes with the same timeTag. The argument itself
     * is not stored, and nothing is added when no route matches.
     */
    public static void updateRoute(SuyunRoute route, Context context) {
        updateRouteInternal(context, route);
    }

    /**
     * Removes the first stored route whose timeTag matches and writes the list back. With an empty
     * store nothing is written.
     */
    public static void removeRoute(SuyunRoute route, Context context) {
        List<SuyunRoute> routes = loadRoutes(context);
        if (routes.size() != 0) {
            Iterator<SuyunRoute> it = routes.iterator();
            while (it.hasNext()) {
                SuyunRoute exist = it.next();
                if (exist.timeTag.equals(route.timeTag)) {
                    // The list is changed directly rather than through the iterator, and the break
                    // right after means the iterator is not advanced over the changed list.
                    routes.remove(exist);
                    break;
                }
            }
            // Written back even when no route matched.
            saveRoutes(context, routes);
        }

    }

    /**
     * Returns a new list on each call. A missing key gives an empty list. Unparsable JSON gives
     * whatever routes were read before the error.
     */
    public static List<SuyunRoute> loadRoutes(Context context) {
        List<SuyunRoute> routes = new ArrayList<SuyunRoute>();
        // Preferences are created on first use.
        if (AppConfig2.prefs == null) {
            AppConfig2.prefs = context.getSharedPreferences("next_ui", Context.MODE_PRIVATE);
        }
        // An absent key reads as the empty string, which takes the empty-list branch.
        String jsonStr = AppConfig2.prefs.getString("routeKey", "");
        if (!jsonStr.equals("")) {
            routes = jsonToRoutes(jsonStr);
            return routes;
        } else {
            return routes;
        }
    }

    private static void appendRoute(Context context, SuyunRoute route) {
        List<SuyunRoute> routes = loadRoutes(context);
        routes.add(route);
        saveRoutes(context, routes);
    }

    private static void saveRoutes(Context context, List<SuyunRoute> routeList) {
        // Same lazy creation as in loadRoutes.
        if (AppConfig2.prefs == null) {
            AppConfig2.prefs = context.getSharedPreferences("next_ui", Context.MODE_PRIVATE);
        }
        Editor edit = AppConfig2.prefs.edit();
        String routesJson = routesToJson(routeList);
        edit.putString("routeKey", routesJson);
        // commit writes to storage synchronously, before this method returns.
        edit.commit();
    }

    /**
     * Every route sharing the timeTag gets the new title and address list, because the loop does
     * not stop at the first match.
     */
    private static void updateRouteInternal(Context context, SuyunRoute route) {
        List<SuyunRoute> routes = loadRoutes(context);
        if (routes.size() != 0) {
            Iterator<SuyunRoute> routeIterator = routes.iterator();
            while (routeIterator.hasNext()) {
                SuyunRoute exist = routeIterator.next();
                if (exist.timeTag.equals(route.timeTag)) {
                    exist.routeTitle = route.routeTitle;
                    // The stored route receives the argument's list object, and saveRoutes then
                    // serializes that list in full.
                    exist.setRoute(route.getRoute());
                }
            }
            saveRoutes(context, routes);
        }

    }

    /**
     * Builds one JSON object per route with timeTag, routeTitle and routeArray. If a put throws
     * JSONException, that route is logged and left out, and the rest are still written. Example:
     * one route with two addresses becomes an array of one object whose routeArray has two
     * entries.
     */
    public static String routesToJson(List<SuyunRoute> routes) {
        JSONArray array = new JSONArray();
        for (int i = 0, len = routes.size(); i < len; i++) {
            SuyunRoute route = routes.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timeTag", route.timeTag);
                jsonObject.put("routeTitle", route.routeTitle);
                JSONArray routeArray = new JSONArray();
                for(int j=0,length = route.getRoute().size();j<length;j++){
                    Address address = route.getRoute().get(j);
                    routeArray.put(Address.toJson(address));
                }
                jsonObject.put("routeArray", routeArray);
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.log("Suyun", "routeList2JsonStr => " + e.getMessage());
            }
        }
        String jsonstr = array.toString();
        // The full JSON is logged on every conversion.
        Logger.log("Suyun", "routeList2JsonStr => " + jsonstr);
        return jsonstr;
    }

    /**
     * Parses the stored array back into routes. Each element needs routeTitle, timeTag and
     * routeArray. The choose flag is not stored, so it comes back false. On a JSONException,
     * parsing stops and the routes read so far are returned, or an empty list if the string is not
     * an array.
     */
    public static List<SuyunRoute> jsonToRoutes(String jsonStr) {
        List<SuyunRoute> routeList = new ArrayList<SuyunRoute>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject jsonObject = (JSONObject) array.opt(i);
                SuyunRoute route = new SuyunRoute();
                route.routeTitle = jsonObject.getString("routeTitle");
                route.timeTag = jsonObject.getString("timeTag");
                JSONArray routeArray = jsonObject.getJSONArray("routeArray");
                int length = routeArray.length();
                List<Address> addresses = new ArrayList<Address>();
                for(int j=0;j<length;j++){
                    // Each entry is read as a string and handed to Address.parseAddress.
                    String s = routeArray.getString(j);
                    Address address=Address.parseAddress(s);
                    addresses.add(address);
                }
                route.setRoute(addresses);
                routeList.add(route);
            }
            return routeList;
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("Suyun", "getRoutesFromJsonStr => " + e.getMessage());
        }
        return routeList;
    }

}
