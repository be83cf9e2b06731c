/*
 * A saved route: a timeTag that identifies it in RouteStorage, a title, a list of addresses and a
 * choose flag that RouteStorage does not persist. toString prints every field.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.module.suyun.order.Address;

import java.util.List;

public class SuyunRoute{
    public String timeTag;
    public String routeTitle;
    public boolean choose =false;
    private List<Address> route;

    public List<Address> getRoute() {
        return route;
    }

    public void setRoute(List<Address> route) {
        // The list is kept as given, not copied, so later changes to it show up here.
        this.route = route;
    }

    @Override
    public String toString() {
        return "SuyunRoute [timeTag=" + timeTag + ", routeTitle=" + routeTitle
                + ", choose=" + choose + ", route=" + route + "]";
    }

}
