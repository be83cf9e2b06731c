/*
 * Lists orders near the device and lets a tap hand an order and its user to the bidding screen.
 * requestNearby posts latitude, longitude and radius to AppConfig.nearbyOrdersUrl;
 * NearbyRequestListener stores the reply in jsonData and fires dataLoader, whose
 * NearbyDataListener calls parseAssets. A location passed to onResult takes a second path:
 * fetchByLocation runs a RecordLoadTask, and NearbyResponseListener stores the reply and calls
 * parseOptions. Both parse methods replace items, hand them to NearbyAdapter and update userList
 * and userProducts, which NearbyItemClickListener reads. Pull-to-refresh and refresh() rerun
 * requestNearby, and the right button opens a city picker.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.audit.model.GeoPoint;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.audit.task.ApiRequestTask;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.module.task.RecordLoadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyOrderModule extends SpotliveModule {
    NearbyAdapter adapter;

    /**
     * Created in initModule; NearbyRequestListener.onSuccess calls its sendTrigger, which reaches
     * NearbyDataListener.
     */
    CallbackTimer dataLoader;

    /**
     * After each setItems this is the same list object the adapter holds; NearbyItemClickListener
     * indexes it by row position.
     */
    List items;
    /**
     * Holds the latest raw response from either load path and is read by both parse methods.
     */
    String jsonData;
    ApiRequestTask loader;
    GeoPoint location;
    RecordLoadTask fetchTask;
    
    // order id -> user id
    Map userProducts;
    
    /**
     * Null when the session has no user JSON; passed as is to OrderUtils.setCurrentUser on a row
     * tap.
     */
    UserInfo currentUser;

    public NearbyOrderModule(Context context) {
        super(context);
        listView = new RefreshListView(context);
        Drawable background = new ColorDrawable(Color.GRAY);
        // Alpha 25 of 255 leaves the gray divider about 10% opaque.
        background.setAlpha(25);

        int divideLineHeight = (int) AppEngine.scaledSize(0f,
                0f, 0f);

        listView.setDivider(background);
        listView.setDividerHeight(divideLineHeight);
        
        // Created here so setupListView can give the adapter a non-null list; getCount calls
        // items.size() before any load.
        items = new ArrayList<CarInfo>();

        userProducts = new HashMap<String, String>();
        
    }

    @Override
    public void initModule(ActionEvent event) {
        // fetchByLocation reads event.getItemId() later, so the event is stored first.
        this.event = event;
        Item item = AppEngine.findItem(event.getItemId(), event.getParentId());
        if (item != null) {
        	String title = item.getTitle();
        	
            // An empty title keeps the current one; a missing item skips this step too.
            if (!title.equals(""))
                setTitle(title);
           
        }
        if (listView != null)
            listView.setHeaderDividersEnabled(false);

        // setupListView runs before requestNearby so the adapter exists when a failure callback
        // calls adapter.refresh().
        setupListView();
        requestNearby();
        setupSearchButton();
        dataLoader = new CallbackTimer(new NearbyDataListener(this));
        loadCurrentUser();
    }
    
    /**
     * The session's user JSON is parsed into currentUser; a null JSON leaves the field unchanged.
     */
    private void loadCurrentUser() {
    	String playerId = SessionManager.getUserJson();
    	if (playerId != null)
    		currentUser = UserInfo.parse(playerId);
    }

    @Override
    public void refresh() {
        // Every refresh repeats the nearby request; the location-based fetch is not rerun here.
        super.refresh();
        requestNearby();
    }

    @Override
    public void onResult(String location) {
        super.onResult(location);

        // The location string is parsed into a GeoPoint and starts the RecordLoadTask path, whose
        // reply goes to parseOptions.
        this.location = GeoPoint.parse(location);

        fetchByLocation(this.location);
    }

    /**
     * Joins latitude and longitude with a semicolon, so 31.2 and 121.5 give "31.2;121.5".
     */
    private String formatLocation(GeoPoint geoPoint) {
        return new StringBuilder().append(geoPoint.latitude).append(";").append(geoPoint.longitude).toString();
    }

    private void fetchByLocation(GeoPoint geoPoint) {
        String locationStr = formatLocation(geoPoint);
        // The item id is turned into a string by concatenation; each call replaces fetchTask with
        // a new task.
        fetchTask = new RecordLoadTask(context, "" + event.getItemId(), 7, locationStr, -1);
        fetchTask.setListener(new NearbyResponseListener(this));
        fetchTask.execute();
    }
    
    private void setupSearchButton() {
        // Truck, car and driver variants get the car search icon; all others get the plain one.
        if (AppVariant.isTruckApp() || AppVariant.isCarApp() || AppVariant.isDriverApp())
        	rightButton.setImageResource(ResourceIds.getId("R.drawable.search_icon_title_right_car"));
        else
        	rightButton.setImageResource(ResourceIds.getId("R.drawable.search_icon_title_right"));
        // The button is made visible, enabled and clickable before the listener is set, so a tap
        // opens the city picker.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setEnabled(true);
        rightButton.setClickable(true);
        rightButton.setOnClickListener(new CityEnterClickListener(this));
    }

    /**
     * A missing "options" key passes "" to CarInfo.parseOptions. Users from the response replace
     * those stored by earlier loads; user products are added to what earlier loads stored.
     */
    final void parseOptions() {
        try {
            JSONObject obj = new JSONObject(jsonData);
            String options = obj.has("options") ?obj.getString("options") : "";
            // items now points to a new list, so it is handed to the adapter below; the old list
            // is no longer shown.
            items = CarInfo.parseList(options);
            if (items.size() == 0) {
                showEmptyMessage();
            } else {
                hideEmptyView();
            }
            adapter.setItems(items);
            adapter.refresh();
            // Ends the pull-to-refresh indicator once the list is filled.
            listView.onRefreshComplete();
            
            // Every value under "userInfo" becomes a UserInfo in userList, replacing the users
            // stored by earlier loads.
            if (obj.has("userInfo")) {
            	userList.clear();
            	JSONObject driver = new JSONObject(obj.getString("userInfo"));
            	Iterator<String> keysIter = driver.keys();
            	while(keysIter.hasNext()) {
            		String key = keysIter.next();
            		UserInfo user = UserInfo.parse(driver.getString(key));
            		userList.add(user);
            	}
            }
            // Each key-value pair is put into userProducts; a repeated key overwrites the earlier
            // value, and keys absent from this reply stay.
            if (obj.has("userProduct")) {
            	JSONObject userProduct = new JSONObject(obj.getString("userProduct"));
            	Iterator<String> keysIter = userProduct.keys();
            	while(keysIter.hasNext()) {
            	     String key = keysIter.next();
            	     userProducts.put(key, userProduct.getString(key));
            	}
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            // When the JSON cannot be parsed, items is still the list the adapter holds, so
            // clearing it blanks the displayed rows.
            items.clear();

            if (items.size() == 0) {
                showEmptyMessage();
            } else {
                hideEmptyView();
            }

            adapter.setItems(items);
            adapter.refresh();
        }
    }
    
    /**
     * Same as parseOptions but reads "asset". On a JSON error it clears the list, shows the empty
     * message and ends the pull-to-refresh indicator.
     */
    final void parseAssets() {
        try {
        	// Reached through NearbyDataListener after the nearby request; jsonData must be
        	// non-null, which that listener checks.
        	JSONObject obj = new JSONObject(jsonData);
            String options = obj.has("asset") ?obj.getString("asset") : "";
            items = CarInfo.parseList(options);
            if (items.size() == 0) {
                showEmptyMessage();
            } else {
                hideEmptyView();
            }
            adapter.setItems(items);
            adapter.refresh();
            listView.onRefreshComplete();
            
            if (obj.has("userInfo")) {
            	userList.clear();
            	JSONObject driver = new JSONObject(obj.getString("userInfo"));
            	Iterator<String> keysIter = driver.keys();
            	while(keysIter.hasNext()) {
            		String key = keysIter.next();
            		UserInfo user = UserInfo.parse(driver.getString(key));
            		userList.add(user);
            	}
            }
            if (obj.has("userProduct")) {
            	JSONObject userProduct = new JSONObject(obj.getString("userProduct"));
            	Iterator<String> keysIter = userProduct.keys();
            	while(keysIter.hasNext()) {
            	     String key = keysIter.next();
            	     userProducts.put(key, userProduct.getString(key));
            	}
            }
        } catch (JSONException e) {
            e.printStackTrace();
            items.clear();
            showEmptyMessage();
            adapter.setItems(items);
            adapter.refresh();
            listView.onRefreshComplete();
        }
    }

    /**
     * Shows the empty view with the no-orders text; both parse methods and the failure paths of
     * both request listeners use it.
     */
    final void showEmptyMessage() {
        showEmptyView();
        setEmptyText("附近没有订单发布");
    }

    /**
     * Sizes derive from SpotliveTabBarRootActivity.getScreenWidth(). If it returned 1080, the icon would be
     * 108, the item 270x216, the padding 18 and the avatar 135.
     */
    class NearbyAdapter extends BaseAdapter {
        /**
         * Set by setItems, which keeps the reference rather than copying, so changes to that list
         * show after refresh.
         */
        List items;
        int textSize;
        int iconSize;

        int itemWidth;
        int itemHeight;
        LinearLayout.LayoutParams itemParams;

        int padding;

        LinearLayout.LayoutParams iconParams;
        LinearLayout.LayoutParams avatarParams;
        /**
         * The enclosing module, reached by NearbyItemClickListener for its items, userProducts,
         * currentUser and context.
         */
        NearbyOrderModule owner = NearbyOrderModule.this;

        public NearbyAdapter() {
            // Titles use two points below AppConfig.defaultTextSize and descriptions four below.
            textSize = AppConfig.defaultTextSize - 2;
            iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 10;

            itemWidth = SpotliveTabBarRootActivity.getScreenWidth() / 4;
            itemHeight = itemWidth * 4 / 5;

            itemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            itemParams.gravity = Gravity.CENTER;

            padding = SpotliveTabBarRootActivity.getScreenWidth() / 60;

            iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);

            int i = SpotliveTabBarRootActivity.getScreenWidth() / 8;
            avatarParams = new LinearLayout.LayoutParams(i, i);
        }

        public void setItems(List items) {
            this.items = items;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new row is inflated and styled only when no recycled view is given; its views go
            // into a ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, ResourceIds.getId("R.layout.wlsj_nearby"), null);
                holder.icon = (SpotliveImageView) convertView
                        .findViewById(ResourceIds.getId("R.id.wlsj_nearby_icon"));
                holder.title = (TextView) convertView
                        .findViewById(ResourceIds.getId("R.id.wlsj_nearby_city"));
                holder.desc = (TextView) convertView
                        .findViewById(ResourceIds.getId("R.id.wlsj_nearby_desc"));
                convertView
                        .setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));

                holder.icon.setLayoutParams(iconParams);
                holder.icon.setImageResource(ResourceIds.getId("R.drawable.wlsj_qiangdan_icon"));

                holder.title.setTextColor(Color.BLACK);
                holder.desc.setTextColor(Color.GRAY);

                holder.title.setTextSize(textSize);
                holder.desc.setTextSize(textSize - 2);

                holder.desc.setSingleLine();
                holder.desc.setEllipsize(TextUtils.TruncateAt.END);
                
                convertView.setTag(holder);
            } else {
                // A recycled row already carries its styling, so only the per-order text and click
                // listener are set below.
                holder = (ViewHolder) convertView.getTag();
            }

            CarInfo order = (CarInfo) items.get(position);

            double weight = order.getWeight();
            String cityName = order.getCityName();
            String volume = OrderUtils.getInfoValue(order, "OTHERINFO", "VOLUME");
            String timeUnit = OrderUtils.getInfoValue(order, "OTHERINFO", "USETIME");
            // For USETIME "T", weight 2500, VOLUME "3" and city "C" this gives "T , 2.5吨 , 3方 ,
            // C"; weight is divided by 1000 as a double.
            String desc = "" + timeUnit + " , " + weight / 1000 + "吨" + " , " +  volume + "方" + " , " + cityName;
            holder.desc.setText(desc);
           

            List locations = OrderUtils.getAddresses(order);
            int numOfLocation = locations.size();
            StringBuffer buffer = new StringBuffer();

            // Non-empty streets are joined with " - ", so streets "A", "" and "B" give "A - B".
            for (int i = 0; i < numOfLocation; i++) {
                Address add = (Address) locations.get(i);
                String s = add.street;
                if (i != numOfLocation - 1
                        && !s.equals("")) {
                    buffer.append(s + " - ");
                } else if (i == numOfLocation - 1
                        && !s.equals("")) {
                    buffer.append(s);
                }
            }
            
            String driverType = OrderUtils.getInfoValue(order, "OTHERINFO", "CARTYPE");
            String locationStr = buffer.toString();
            // The CARTYPE value leads; with no streets the title is that value alone.
            if (!locationStr.equals(""))
            	locationStr = driverType + " , " + locationStr;
            else
            	locationStr = driverType;

            holder.title.setText(locationStr);
            

            // A fresh listener on each bind ties the recycled row to its current position.
            convertView.setOnClickListener(new NearbyItemClickListener(this, position));

            return convertView;
        }
    }

    /**
     * Filled by both parse methods; cleared when a response brings new user info.
     */
    private List userList = new ArrayList();

	/**
	 * Linear search of userList by id, returning the first match or null; an empty list returns
	 * null at once.
	 */
	final UserInfo findUser(String userId) {
		int size = userList.size();
		if (size == 0) {
			return null;
		}
		
		for (int i=0; i< size; i++) {
			UserInfo user = (UserInfo) userList.get(i);
			if (user.getId().equals(userId))
				return user;
		}
		
		return null;
	}

    private void setupListView() {
        // The list view goes into the module's content area; its pull-to-refresh is wired to
        // NearbyReloadListener, which calls requestNearby.
        contentLayout.addView(listView, layoutParams);
        adapter = new NearbyAdapter();
        adapter.setItems(items);
        listView.bindAdapter(adapter);
        listView.setOnRefreshListener(new NearbyReloadListener(this));
    }

    final void requestNearby() {
        // A new task is made per request; loader keeps only the latest.
        loader = new ApiRequestTask(context);

        JSONObject json = new JSONObject();
        try {
        	// Coordinates come from AppConfig2's current location info; radius is sent as the
        	// string "30000".
        	json.put("latitude", AppConfig2.instance.getLocationInfo().getLatitude());
			json.put("longitude", AppConfig2.instance.getLocationInfo().getLongitude());
			json.put("radius", "30000");
        } catch (JSONException e) {
			// A JSON error here is only logged, and the request still goes out with whatever keys
			// were put.
			e.printStackTrace();
        }
        
        loader.setRequest(AppConfig.nearbyOrdersUrl, json);
        loader.setCallback(new NearbyRequestListener(this));
        loader.execute();
    }

    /**
     * Holds the icon, title and description views of one row so recycled rows skip findViewById.
     */
    class ViewHolder {
        SpotliveImageView icon;
        TextView title;
        TextView desc;
    }
}
