/*
 * Builds a list module: an AyListView with an optional title header over picture rows that
 * PictureAdapter draws from the current Item's children. createView creates the list once and
 * records the item. refresh then runs buildHeader, which filters the children and fills items,
 * before handing items to the adapter. Taps go to SwitchItemClickListener, which maps list
 * positions back into items after subtracting the header count.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.image.ImageSize;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.flyer.adapter.PictureAdapter;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.ArrayList;
import java.util.List;

public class ListPanel extends ModuleBase implements ItemModule {
    private PictureAdapter adapter;
    private LinearLayout headerView;
    private TextView titleView;
    /**
     * These are the rows shown by the adapter and read by SwitchItemClickListener. The list is
     * created once in the constructor and only appended to, up to maxItems.
     */
    List items;
    AyListView listView;
    private LinearLayout footerView;
    private AyButton footerButton;
    private int padding2;
    private boolean hasFooter;
    
    public ListPanel(Context context) {
        super(context);
        this.hasFooter = false;
        this.items = new ArrayList();
    }
    
    @Override
    public View createView(Item item) {
       this.currentItem = item;
       if(this.listView == null) {
           this.listView = new AyListView(context);
           // Padding is one and a half units, e.g. unit 10 gives 15 px on every side. refresh
           // reuses it for the adapter spacing.
           this.padding2 = unit * 3 / 2;
           this.listView.setPadding(padding2, padding2, padding2, padding2);
       }
       return this.listView;
    }
    
    private void addFooterButton(Item item) {
    	footerView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.only_one_pic_foot"), null);
    	// The footer button is one thirteenth of the screen height, e.g. 1950 px gives 150 px.
    	int height = SpotliveTabBarRootActivity.getScreenHeight() / 13;
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    	footerButton = (AyButton)footerView.findViewById(ResourceIds.getId("R.id.only_one_pic_footview"));
    	footerButton.setLayoutParams(footerParams);
    	footerButton.setStyle(ResourceIds.getId("R.drawable.check_more_unselect"), ResourceIds.getId("R.drawable.check_more_select"), Color.BLACK, Color.BLACK);
    	footerButton.setVisibility(View.VISIBLE);
    	footerButton.setButtonText("查看更多");
        footerButton.setOnClickListener(new MoreButtonClickListener(this, item));
    }
    
    private LinearLayout buildHeader(Item item) {
        List itemList;
        itemList = AppEngine.getChildItems(item.getItemId().longValue(), 0, 1);

        List visibleItems = new ArrayList();
        int count = itemList.size();
        for (int i = 0; i < count; ++i) {
        	Item nextItem = (Item)itemList.get(i);
        	
            ImageSize mySize = AppEngine.getImageSize(nextItem);
            // items without a usable image size are skipped
            if ((mySize.width == 0) || (mySize.height == 0)) {
            	continue;
            }
            
            visibleItems.add(nextItem);
            // Every child with an image size counts toward visibleItems, but only the first
            // maxItems go into items. For example, 8 usable children with maxItems 5 leave 8
            // visible and 5 in items. A later refresh adds more only while items is below
            // maxItems.
            if (this.items.size() < this.maxItems) {
            	this.items.add(nextItem);
            }
        }

        headerView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.only_one_pic_header"), null);
        headerView.setBackgroundColor(Color.WHITE);
        titleView = (TextView) headerView.findViewById(ResourceIds.getId("R.id.only_one_pic_title"));
        String title = item.getTitle();
        

        // With no more usable children than maxItems and an empty or null title, the inflated
        // header is dropped and null is returned.
        if (visibleItems.size() > this.maxItems) {
        	this.hasFooter = false;
        } else {
        	this.hasFooter = false;
	        if (title == null || "".equals(title)) {
	        	return null;
	        }
        }
        
        titleView.setText(title);
        titleView.setTextSize(this.textSize);
        titleView.setTextColor(AppConfig.titleTextColor);
        
        // A hidden title also yields null, so refresh adds no header. Otherwise the header is
        // returned with visibility forced to VISIBLE.
        if (AppEngine.isTitleHidden(item)) {
        } else {
        	headerView.setVisibility(View.VISIBLE);
        	return headerView;
        }
        
        return null;
    }
    
    @Override
    public void refresh() {
	    LinearLayout headerViewTemp = buildHeader(this.currentItem);
	    
	    // Header views shift list positions, which SwitchItemClickListener offsets using
	    // getHeaderViewsCount.
	    if(headerViewTemp!= null)
	    listView.addHeaderView(headerViewTemp);
	    
	    if(hasFooter){
	    	addFooterButton(this.currentItem);
	    	listView.addFooterView(footerView);
	    }
		
	    
		// Each refresh makes a new PictureAdapter over the same items list, with half-unit spacing
		// and the padding from createView.
		adapter = new PictureAdapter(items, context,this.currentItem);
		adapter.setSpacing(unit / 2,padding2);
        listView.setDividerHeight(0);
        
        listView.setVerticalScrollBarEnabled(false);
        listView.requestDisallowInterceptTouchEvent(true);
        AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listParams);
        listView.setAdapter(adapter);
        listView.setPadding(padding2, padding2, padding2, padding2);
        listView.setOnItemClickListener(new SwitchItemClickListener(this));
    }
}
