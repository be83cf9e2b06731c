/*
 * Shows the details of one saved route: a title with the route's name and a list of its addresses.
 * The route is handed over through the static currentRoute, which must be set before initModule
 * runs. initModule sets the page title, inflates the layout into the content area and binds an
 * AddressListAdapter to the route's addresses.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

public class RouteDetailsModule extends SpotliveModule{
    
    LinearLayout rootView;
    public RouteDetailsModule(Context context) {
        super(context);
    }
    TextView titleView;
    ListView listView;
    AddressListAdapter adapter;
    
    /**
     * Shared by all instances. A null value makes initViews throw when it reads the title.
     */
    public static SuyunRoute currentRoute;

    @Override
    public void initModule(ActionEvent event) {
        setTitle("查看路线详情");
        initViews();
    }
    private void initViews(){
        rootView = (LinearLayout)View.inflate(context, ResourceIds.getId("R.layout.suyun_route_details"), null);
        contentLayout.addView(rootView,layoutParams);
        titleView = (TextView) findView(rootView, ResourceIds.getId("R.id.suyun_route_details_title"));
        titleView.setText(currentRoute.routeTitle);
        // The title is one size smaller than the configured text size.
        titleView.setTextSize(AppConfig.textSize-1);
        titleView.setTextColor(AppConfig.textColor);
        
        listView = (ListView) findView(rootView, ResourceIds.getId("R.id.suyun_route_details_list"));
        adapter = new AddressListAdapter(context);
        adapter.setAddresses(currentRoute.getRoute());
        listView.setAdapter(adapter);
    }

}
