/*
 * Builds a two-column image grid: a titled header above a DalratorGridView whose cells show an
 * image with an optional title, subtitle and two prices for the current Item's children, up to
 * maxItems. createView must run before refresh, because it creates the container and computes the
 * column width that loading, header building and the adapter all read. refresh loads and trims the
 * children, inflates the header and grid into the container, and then binds or rebinds GridAdapter
 * over displayItems. Taps go to GridItemClickListener, which reads displayItems by position.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends ModuleBase implements ItemModule { 
	private LinearLayout.LayoutParams itemLayoutParams;
    private LinearLayout container;
    /**
     * This is the width of each column in pixels. It also serves as the image width and as the
     * fallback image height.
     */
    private int columnWidth;
    private GridAdapter adapter;
    private RelativeLayout headerLayout;
    private TextView titleView;
    private TextView changeText;
    private DalratorGridView gridView;
    /**
     * Image sizing passed to every cell's loadImage; loadGridItems computes it from the first
     * loaded child.
     */
    private ImageLoadOptions displayOptions;
    /**
     * Holds the children from the latest loadGridItems, trimmed to maxItems. refreshAdapter then
     * points displayItems at this same list.
     */
    private List loadedItems;
    /**
     * Package-visible so GridItemClickListener can map a tapped position to its Item. createView
     * starts it as an empty list.
     */
    List displayItems;
    
    public GridPanel(Context context) {
        super(context);
    }
    
    @Override
    public View createView(Item item) {
        this.currentItem = item;
        // The stored item changes on every call, but the views are built only once, and later
        // calls return the same container.
        if(this.container == null) {
            // This is integer division of the screen width less six units, e.g. 1080 px with unit
            // 10 gives (1080 - 60) / 2 = 510 px per column.
            this.columnWidth = (SpotliveTabBarRootActivity.getScreenWidth() - this.unit * 6) / 2;
            this.displayItems = new ArrayList();
            this.container = new LinearLayout(this.context);
            this.container.setOrientation(LinearLayout.VERTICAL);
        }
        return this.container;
    }
    
    private void loadGridItems(Item item) {
        // Children are fetched again on each refresh, and the result replaces the previous list.
        this.loadedItems = AppEngine.getChildItems(item.getItemId().longValue(),
                0, 1);
        // keep only the first maxItems entries
        int size = this.loadedItems.size();
        // This removes entries from the end down to index maxItems. For example, 10 children with
        // maxItems 6 make size 9, then indices 9, 8, 7 and 6 are removed, leaving 6. A list at or
        // under maxItems is left as is.
        if (size > this.maxItems) {
            size--;
            for (; size > this.maxItems - 1; size--) {
                this.loadedItems.remove(size);
            }
        }
        
        // The first child's image size sets the sizing for all cells. With no children, a square
        // of columnWidth on each side is used.
        if (this.loadedItems.size() > 0) {
        	this.displayOptions = AppEngine.getImageSize(this.columnWidth, 
        			(Item)this.loadedItems.get(0));
        } else {
        	this.displayOptions = new ImageLoadOptions();
        	this.displayOptions.setHeight(this.columnWidth);
        	this.displayOptions.setWidth(this.columnWidth);
        }
    }
    
    private void refreshAdapter() {
        // Clears whatever list displayItems held, then points displayItems at loadedItems, so both
        // fields share one list afterwards.
        this.displayItems.clear();
        this.displayItems = this.loadedItems;
        // The first refresh creates the adapter and attaches it to the grid built in buildHeader.
        // Later refreshes recompute the adapter's flags and notify it. refreshState runs before
        // any drawing because getView reads the imageParams and show flags it sets.
        if (this.adapter == null) {
            this.adapter = new GridAdapter(this.context);
            this.adapter.refreshState();
            this.gridView.setAdapter(this.adapter);
        } else {
            this.adapter.refreshState();
            this.adapter.notifyDataSetChanged();
        }
    }
    
	/**
	 * Each call inflates a fresh header and grid and appends both to the container, so it needs
	 * the container and columnWidth from createView.
	 */
	private void buildHeader(Item item) {
	    this.headerLayout = (RelativeLayout) View.inflate(
	    		this.context, ResourceIds.getId("R.layout.macro_more_layout"), null);
	    this.headerLayout.setPadding(0, 0, 0, this.unit);
	    this.titleView = (TextView) this.headerLayout.findViewById(ResourceIds.getId("R.id.macro_more_title"));
	    if (AppEngine.isTitleHidden(item)) {
        	this.headerLayout.setVisibility(View.GONE);
        } else {
        	this.headerLayout.setVisibility(View.VISIBLE);
        }
	    
	    this.changeText = (TextView)this.headerLayout.findViewById(ResourceIds.getId("R.id.macro_more_check_txt"));
	    this.changeText.setText("换一组");
	    this.changeText.setVisibility(View.GONE);
	    
	    this.titleView.setText(item.getTitle());
	    this.titleView.setTextSize(this.textSize);
	    this.titleView.setTextColor(AppConfig.titleTextColor);
	    
	    this.gridView = (DalratorGridView) View.inflate(this.context, 
	    		ResourceIds.getId("R.layout.touch_two_grid"), null);
	    this.gridView.setColumnWidth(this.columnWidth);
	    this.gridView.setVerticalSpacing(this.unit);
	    this.gridView.setHorizontalSpacing(this.unit * 2);
	    // A fully transparent ColorDrawable replaces the default selector, so taps show no
	    // highlight.
	    this.gridView.setSelector(new ColorDrawable(0));
	    this.gridView.setOnItemClickListener(new GridItemClickListener(this));
	    this.itemLayoutParams = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    this.container.addView(this.headerLayout, this.itemLayoutParams);
	    this.container.addView(this.gridView, this.itemLayoutParams);
	    this.container.setPadding(this.unit * 2, this.unit * 2, this.unit, this.unit);
	}
	
	@Override
	public void refresh() {
	    // Copies currentItem into item, which getView passes to AppEngine.buildImageUrl for every
	    // cell.
	    this.item = this.currentItem;
	    // Order matters: loadGridItems sets loadedItems and displayOptions, buildHeader creates
	    // gridView, and refreshAdapter needs both the new list and the grid.
	    this.loadGridItems(this.currentItem);
	    this.buildHeader(this.currentItem);
	    this.refreshAdapter();
	}
	
	/**
	 * This adapter draws GridPanel.displayItems. Title, subtitle and price visibility are decided
	 * once per refresh from the first item and applied to each newly inflated cell, so the cells
	 * share one layout.
	 */
	class GridAdapter extends BaseAdapter {
	    int count;
	    boolean showTitle;
	    boolean showSubtitle;
	    boolean showOriginalPrice;
	    boolean showDiscountPrice;
	    Context context;
	    LinearLayout.LayoutParams imageParams;
	    LinearLayout itemView;
	    int baseTextSize;
	    
	    
	    public GridAdapter(Context context) {
	        this.showTitle = false;
	        this.showSubtitle = false;
	        this.showOriginalPrice = false;
	        this.showDiscountPrice = false;
	        this.context = context;
	        
	        // setTextSize reads these sizes as sp. The subtitle and discount price use one less
	        // than the base and the original price three less, e.g. 14 gives 13, 13 and 11.
	        this.baseTextSize = (int) AppEngine.scaledSize(14.0f, 12.0f, 16.0f);
	    }
	    
	    @Override
	    public int getCount() {
	        this.count = GridPanel.this.displayItems.size();
	        return this.count;
	    }
	    
	    /**
	     * Only the first entry of displayItems is read. An empty or null list changes nothing, so
	     * imageParams and the flags keep their earlier values (null and false on a new adapter).
	     */
	    public void refreshState() {
	        Item item = null;
	        if ((GridPanel.this.displayItems) != null && (GridPanel.this.displayItems.size() > 0)) {
	        	item = (Item) GridPanel.this.displayItems.get(0);
	        }
	        if(item != null) {
	            // The image height comes from the first item at columnWidth, so every cell's image
	            // uses the same width and height.
	            int height = AppEngine.getImageSize(GridPanel.this.columnWidth,
	                    item).getHeight();
	            this.imageParams = new LinearLayout.LayoutParams(
	            		GridPanel.this.columnWidth, height);
	            this.imageParams.gravity = Gravity.CENTER;
	            
	            String subtitle = item.getSubtitle().trim();
	            String originalPrice = item.getOption5().trim();
	            String discountPrice = item.getOption6().trim();
	            
	            if (AppEngine.isTitleHidden(item)) {
	            	this.showTitle = false;
	            } else {
	            	this.showTitle = true;
	            }
	            
	            // A field counts as absent when it is empty after trimming or is the literal text
	            // "null". For example, "  " or "null" hides the subtitle, while " 9.9 " shows it.
	            if ((subtitle.equals(""))  || ("null".equals(subtitle))) {
	            	this.showSubtitle = false;
	            } else {
	            	this.showSubtitle = true;
	            }
	            if ((originalPrice.equals("")) || ("null".equals(originalPrice))) {
	            	this.showOriginalPrice = false;
	            } else {
	            	this.showOriginalPrice = true;
	            }
	            if ((discountPrice.equals(""))  || ("null".equals(discountPrice))) {
	            	this.showDiscountPrice = false;
	            } else {
	            	this.showDiscountPrice = true;
	            } 
	        }
	    }
	    
	    @Override
	    public Object getItem(int position) {
	        return Integer.valueOf(position);
	    }
	    
	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // Layout, text styles and visibility are set only when a new cell is inflated. A
	        // recycled convertView keeps those settings even if refreshState has changed the flags
	        // since.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            this.itemView = (LinearLayout) View.inflate(
	            		this.context, ResourceIds.getId("R.layout.bluetwins_gridview_item"), null);
	            holder.imageView = (SpotliveImageView) this.itemView.findViewById(ResourceIds.getId("R.id.bluetwins_img"));
	            holder.imageView.setLayoutParams(this.imageParams);
	            holder.priceLayout = (RelativeLayout) this.itemView.findViewById(ResourceIds.getId("R.id.bluetwins_price_layout"));
	            holder.titleView = (TextView) this.itemView.findViewById(ResourceIds.getId("R.id.bluetwins_title"));
	            holder.subtitleView = (TextView) this.itemView.findViewById(ResourceIds.getId("R.id.bluetwins_subtitle"));
	            holder.originalPriceView = (TextView) this.itemView.findViewById(ResourceIds.getId("R.id.bluetwins_price_original"));
	            holder.discountPriceView = (TextView) this.itemView.findViewById(ResourceIds.getId("R.id.bluetwins_price_discount"));
	            
	            // strike-through for the original price
	            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	            holder.titleView.setSingleLine();
	            holder.subtitleView.setSingleLine();
	            holder.titleView.setTextSize(this.baseTextSize);
	            holder.subtitleView.setTextSize(this.baseTextSize -  1);
	            holder.originalPriceView.setTextSize(this.baseTextSize -  3);
	            holder.discountPriceView.setTextSize(this.baseTextSize -  1);
	            
	            holder.titleView.setTextColor(AppConfig.itemTitleColor);
	            holder.subtitleView.setTextColor(AppConfig.itemSubtitleColor);
	            holder.originalPriceView.setTextColor(AppConfig.itemSubtitleColor);	            
	            
	            if (this.showTitle) {
	            	holder.titleView.setVisibility(View.VISIBLE);
	            } else {
	            	holder.titleView.setVisibility(View.GONE);
	            }
	            if (this.showSubtitle) {
	            	holder.subtitleView.setVisibility(View.VISIBLE);
	            } else {
	            	holder.subtitleView.setVisibility(View.GONE);
	            }
	            if (this.showOriginalPrice) {
	            	holder.originalPriceView.setVisibility(View.VISIBLE);
	            } else {
	            	holder.originalPriceView.setVisibility(View.GONE);
	            }
	            if (this.showDiscountPrice) {
	            	holder.discountPriceView.setVisibility(View.VISIBLE);
	            } else {
	            	holder.discountPriceView.setVisibility(View.GONE);
	            }
	            
	            // The price row collapses only when both prices are hidden.
	            if (!(this.showOriginalPrice) && !(this.showDiscountPrice)) {
	            	holder.priceLayout.setVisibility(View.GONE);
	            } else {
	            	holder.priceLayout.setVisibility(View.VISIBLE);
	            }
	            
	            convertView = this.itemView;
	            convertView.setTag(holder);
	        } else {
	        	holder = (ViewHolder) convertView.getTag();
	        }
	        Item item = (Item) GridPanel.this.displayItems.get(position);
	        
	        // Data is bound only when position equals the parent's current child count. Otherwise
	        // the cell is returned showing what it already had.
	        if(parent.getChildCount() == position) {
	            // The image request is keyed on the item id as a string. The URL is built from the
	            // panel's item, this item's time and that request.
	            holder.imageInfo = AppEngine.createImageRequest(
	                    item.getItemId() + "", "0", 
	                    AppConfig.imageSpec, 
	                    "slide", "0_0");
	            String imageUrl = AppEngine.buildImageUrl(
	            		GridPanel.this.item, item.getTime(), holder.imageInfo);
	            Logger.log("Bluetwins", "imageUrl-->" + imageUrl);
	            Logger.log("Bluetwins", "image-->" + item.getImage());
	            // loadImage receives the item's own image reference, the built URL and the
	            // panel-wide displayOptions, with no_image_icone as the fallback drawable.
	            holder.imageView.loadImage(
	            		item.getImage(), imageUrl, 
	            		holder.imageInfo, GridPanel.this.displayOptions, 
	            		Integer.valueOf(ResourceIds.getId("R.drawable.no_image_icone")));
	            
	            String title = item.getTitle();
	            holder.titleView.setText(title);
	            holder.titleView.setSingleLine();
	            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
	            
	            String subTitle = item.getSubtitle();
	            holder.subtitleView.setText(subTitle);
	            holder.subtitleView.setSingleLine();
	            holder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
	            
	            String originalPrice = item.getOption5();
	            String discountPrice = item.getOption6();
	            
	            // Prices are shown as stored with a ¥ prefix, with no number formatting.
	            holder.originalPriceView.setText("¥" + originalPrice);
	            holder.originalPriceView.setSingleLine();
	            holder.originalPriceView.setEllipsize(TextUtils.TruncateAt.END);
	            
	            holder.discountPriceView.setText("¥" + discountPrice);
	            holder.discountPriceView.setSingleLine();
	            holder.discountPriceView.setEllipsize(TextUtils.TruncateAt.END);
	        }
	        return convertView;
	    }
	    
	}
}
