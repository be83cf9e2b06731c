/*
 * Lists the common routes stored by RouteStorage. They are reloaded on every resume, and the route
 * whose timeTag equals the tag passed in is marked. onRouteSelected reads the route at
 * selectedPosition, so that field must be set before the call. In result mode it marks the route,
 * sets the result and closes after a short delay. Otherwise it caches the route in RouteEditModule
 * and posts a RouteRequestRunnable. The adapter reads the activity's routes field directly, so it
 * always shows the latest list.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved common routes (RouteStorage). Opened for a result ("showInUserInfoKey" false), a tapped
 * route is marked and returned as a one-route JSON list in the "commonRoute" extra; otherwise a
 * tapped route opens for editing. "currentCommonRouteTimeTag" marks the route chosen before.
 */
public class CommonUsedRoutesActivity extends DalratorActivity {
    ListView routeList;
    RouteAdapter adapter;
    List<SuyunRoute> routes = new ArrayList<SuyunRoute>();
    /**
     * Stays -1 until a row is chosen. onRouteSelected needs a valid index here, because
     * routes.get(-1) throws.
     */
    int selectedPosition = -1;
    boolean showInUserInfo;
    String currentTimeTag;
    /**
     * Created during activity construction on the main thread, so everything posted to it runs on
     * the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getId("R.layout.suyun_common_routes"));
        Intent intent = getIntent();
        // Defaults to true, so an intent without the extra gets the editing behaviour instead of
        // returning a result.
        showInUserInfo = intent.getBooleanExtra("showInUserInfoKey", true);
        // May be null. Then no stored route matches in onResume and none is marked.
        currentTimeTag = intent.getStringExtra("currentCommonRouteTimeTag");

        findViewById(ResourceIds.getId("R.id.suyun_common_routes_back")).setOnClickListener(new CloseClickListener(this));
        findViewById(ResourceIds.getId("R.id.suyun_common_routes_add")).setOnClickListener(new ShowRoutesClickListener(this));
        routeList = (ListView) findViewById(ResourceIds.getId("R.id.suyun_common_routes_list"));
        adapter = new RouteAdapter(this);
        routeList.setAdapter(adapter);
        routeList.setOnItemClickListener(new RouteItemClickListener(this));
    }

    /**
     * Reloads the list, so routes added or edited in RouteEditModule show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is replaced rather than refilled. The adapter reads the field on every call, so
        // notifyDataSetChanged shows the new routes.
        routes = RouteStorage.loadRoutes(this);
        for (SuyunRoute route : routes) {
            route.choose = route.timeTag.equals(currentTimeTag);
        }
        adapter.notifyDataSetChanged();
    }

    final void onRouteSelected() {
        SuyunRoute route = routes.get(selectedPosition);
        if (showInUserInfo) {
            // The route goes to the edit screen through a static field. The follow-up is posted
            // rather than run at once, so it runs after this click handling returns.
            RouteEditModule.cachedRoute = route;
            handler.post(new RouteRequestRunnable(this));
            return;
        }
        for (SuyunRoute item : routes) {
            // Compares by identity, so exactly the tapped route is marked even if two routes share
            // a timeTag.
            item.choose = item == route;
        }
        adapter.notifyDataSetChanged();
        List<SuyunRoute> chosen = new ArrayList<SuyunRoute>();
        chosen.add(route);
        Intent intent = new Intent();
        intent.putExtra("commonRoute", RouteStorage.routesToJson(chosen));
        // The result is set before the delayed close, so it is already in place when the activity
        // finishes.
        setResult(RESULT_OK, intent);
        // The mark stays visible for a moment before the screen closes.
        handler.postDelayed(new CloseRunnable(this), 300);
    }

    /**
     * Rows are recycled: convertView is inflated only when null. Every view in it is then reset,
     * including the mark, so a reused row never keeps another route's text or mark.
     */
    class RouteAdapter extends BaseAdapter {
        final CommonUsedRoutesActivity activity;

        RouteAdapter(CommonUsedRoutesActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return routes.size();
        }

        @Override
        public Object getItem(int position) {
            return routes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, ResourceIds.getId("R.layout.suyun_common_routes_item"), null);
            }
            SuyunRoute route = routes.get(position);
            TextView title = (TextView) convertView.findViewById(ResourceIds.getId("R.id.suyun_common_routes_item_title"));
            TextView path = (TextView) convertView.findViewById(ResourceIds.getId("R.id.suyun_common_routes_item_path"));
            ImageView chosen = (ImageView) convertView.findViewById(ResourceIds.getId("R.id.suyun_common_routes_item_choose"));
            View details = convertView.findViewById(ResourceIds.getId("R.id.suyun_common_routes_item_details"));
            title.setText(route.routeTitle);
            // Streets are joined with " - ": streets A, B, C give "A - B - C". One address gives
            // just its street, and none gives an empty line.
            StringBuffer text = new StringBuffer();
            for (Address address : route.getRoute()) {
                if (text.length() > 0) {
                    text.append(" - ");
                }
                text.append(address.street);
            }
            path.setText(text.toString());
            // INVISIBLE rather than GONE keeps the mark's space, so unmarked rows keep the same
            // layout.
            chosen.setVisibility(route.choose ? View.VISIBLE : View.INVISIBLE);
            // A new listener bound to this row's route is set on each call, so a recycled row's
            // details view acts on the route it now shows.
            details.setOnClickListener(new RouteSelectClickListener(this, route));
            return convertView;
        }
    }
}
