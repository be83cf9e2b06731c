/*
 * Lays out up to columns * rowCount item tiles (eight with the defaults) in one or two horizontal
 * rows, each row followed by a grid panel that starts hidden. Callers pass a list to setData and
 * then call render, which rebuilds all children. Tapping an unselected tile makes it the only
 * selected one and hides the grids; tapping the selected tile again toggles a grid, whose
 * AyButtonAdapter buttons open their item when clicked. The static columns and textSize values are
 * shared by every instance and by Touch58Image.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class Touch58LineView extends LinearLayout{
	public static int columns = 4;		// 每一行slot占整个屏幕的几分之一
	public static int rowCount = 2;	// touch58的slot最多两行
	/**
	 * Set by render before any tile is created, because Touch58Image.initViews reads it for the
	 * title size.
	 */
	static int textSize;
	
	Context context;
	DalratorGridView firstGrid, secondGrid;
	LinearLayout firstGridContainer, secondGridContainer;
	List<Item> items, showItems;
	LinearLayout firstRow, secondRow;
	AyButtonAdapter adapter;
	LinearLayout.LayoutParams itemLayoutParams;		// slot item 的 layoutparams
	/**
	 * Every Touch58Image built by the last render, in index order; tile clicks walk it to deselect
	 * all tiles.
	 */
	List images;
	
	public Touch58LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Touch58LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Touch58LineView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setData(List data) {
		this.items = data;
	}
	
	public void render() {
		// Requires setData first; an empty list leaves the view with no children.
		removeAllViewsInLayout();
		textSize = (int) AppEngine.scaledSize(13, 10, 15);
		if (items.size() == 0)
			return;
		setOrientation(VERTICAL);
		
		// Each tile takes an equal share of the screen width, e.g. 1080 / 4 = 270 px.
		int gridWidth = SpotliveTabBarRootActivity.getScreenWidth()/columns;
		itemLayoutParams = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		showItems = new ArrayList<Item>();
		// Caps the tiles shown, e.g. ten items with four columns and two rows show only the first
		// eight.
		int size = items.size()>columns*rowCount?columns*rowCount:items.size();
		for (int i=0; i<size; i++) 
			showItems.add(items.get(i));
		
		firstRow = new LinearLayout(context);
		firstRow.setOrientation(HORIZONTAL);

		secondRow = new LinearLayout(context);
		secondRow.setOrientation(HORIZONTAL);
		
		int showSize = showItems.size();
		images = new ArrayList();
		// Image sizing is worked out once from the first item and the tile width, and the same
		// options go to every tile.
		ImageLoadOptions imageDisplayOptions = AppEngine.getImageSize(gridWidth, items.get(0));
		// Up to columns tiles fit in one row with one grid; more are split into a full first row
		// and a second row with the rest, e.g. six items give four then two, each row with its own
		// grid below it.
		if (showSize<=columns) {
			firstGridContainer = new LinearLayout(context);
			firstGridContainer.setOrientation(LinearLayout.VERTICAL);
			firstGrid = (DalratorGridView) inflate(context, ResourceIds.getId("R.layout.gridview_touch58"), null);
			firstGridContainer.addView(firstGrid);
			for (int j=0; j<showSize; j++) {
				Touch58Image image = new Touch58Image(context);
				image.setOptions(imageDisplayOptions);
				image.setLayoutParams(itemLayoutParams);
				image.setIndex(j);
				images.add(image);
				image.bindItem(showItems.get(j));
				firstRow.addView(image);
			}
			addView(firstRow);
			addView(firstGridContainer);
		} else {
			firstGridContainer = new LinearLayout(context);
			firstGridContainer.setOrientation(LinearLayout.VERTICAL);
			firstGrid = (DalratorGridView) inflate(context, ResourceIds.getId("R.layout.gridview_touch58"), null);
			firstGridContainer.addView(firstGrid);
			
			secondGridContainer = new LinearLayout(context);
			secondGridContainer.setOrientation(LinearLayout.VERTICAL);
			secondGrid = (DalratorGridView) inflate(context, ResourceIds.getId("R.layout.gridview_touch58"), null);
			secondGridContainer.addView(secondGrid);
			
			for (int j=0; j<columns; j++) {
				Touch58Image image = new Touch58Image(context);
				image.setLayoutParams(itemLayoutParams);
				image.setOptions(imageDisplayOptions);
				image.setIndex(j);
				images.add(image);
				image.bindItem(showItems.get(j));
				firstRow.addView(image);
			}
			addView(firstRow);
			addView(firstGridContainer);
			
			for (int h=columns; h<showSize; h++) {
				Touch58Image image = new Touch58Image(context);
				image.setLayoutParams(itemLayoutParams);
				image.setOptions(imageDisplayOptions);
				image.setIndex(h);
				images.add(image);
				image.bindItem(showItems.get(h));
				secondRow.addView(image);
			}
			addView(secondRow);
			addView(secondGridContainer);
		}
		
		// One adapter feeds both grids, so they show the same buttons; both stay hidden until a
		// tile tap shows one.
		adapter = new AyButtonAdapter(context);
		if (firstGridContainer != null) {
			firstGrid.setColumnWidth(SpotliveTabBarRootActivity.getScreenWidth()/4);
			firstGrid.setAdapter(adapter);
			firstGridContainer.setVisibility(View.GONE);
			firstGridContainer.setBackgroundColor(getResources().getColor(ResourceIds.getId("R.color.touch58_gridview_bg")));
		}
		if (secondGridContainer != null) {
			secondGrid.setColumnWidth(SpotliveTabBarRootActivity.getScreenWidth()/4);
			secondGrid.setAdapter(adapter);
			secondGridContainer.setVisibility(View.GONE);
			secondGridContainer.setBackgroundColor(getResources().getColor(ResourceIds.getId("R.color.touch58_gridview_bg")));
		}
		int size2 = images.size();
		for (int k=0; k<size2; k++) {
			final Touch58Image image = (Touch58Image) images.get(k);
			image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the selected tile toggles a grid: a visible second grid is hidden
					// first, otherwise a visible first grid, and when neither is showing the first
					// grid is shown. Tapping another tile hides both grids, clears every tile's
					// selection and selects this one, so at most one tile is selected.
					if (image.selected) {
						// 已经被选中了
						// 就相当于点了'其他'，所以应该show gridview了 
						if (secondGridContainer != null && secondGridContainer.getVisibility() == View.VISIBLE)
							hideView(secondGridContainer);
						else if (firstGridContainer != null && firstGridContainer.getVisibility() == View.VISIBLE)
							hideView(firstGridContainer);
						else
							if (firstGridContainer != null)
								showView(firstGridContainer);
						else
							if (secondGridContainer != null)
								showView(secondGridContainer);
					} else {
						// 之前没被选中，现在被选中了
						// 判断下，之前有选中的没，有的话把它deselect掉 ,相当于切换选中的item
						if (firstGridContainer != null)
							hideView(firstGridContainer);
						if (secondGridContainer != null)
							hideView(secondGridContainer);
						for (int m=0; m<images.size(); m++) {
							Touch58Image touch58Image = (Touch58Image) images.get(m);
							touch58Image.deselect();
						}
						image.select();
					}
				}
			});
		}
	}
	
	/**
	 * showView and hideView change visibility only when it differs, so repeated calls do nothing.
	 */
	private void showView(View view) {
		if (view.getVisibility() != View.VISIBLE)
			view.setVisibility(View.VISIBLE);
	}
	
	final void hideView(View view) {
		if (view.getVisibility() != View.GONE)
			view.setVisibility(View.GONE);
	}
	
	/**
	 * Supplies AyButton cells for the grids from a list of child items; the list starts empty and
	 * is filled by loadItems.
	 */
	class AyButtonAdapter extends BaseAdapter {
		Context context;
		AbsListView.LayoutParams itemLayoutParams;
		List items;
		long groupId;
		
		public AyButtonAdapter(Context context) {
			this.context = context;
			
			// Each cell is a third of the display width, e.g. 1080 / 3 = 360 px.
			int itemWidth = SpotliveTabBarRootActivity.displayMetrics.widthPixels/3;
			itemLayoutParams = new AbsListView.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
			
			if (items==null)
				items = new ArrayList();
		}
		
		/**
		 * Replaces the list with the children of groupId from AppEngine.getChildItems; it does not
		 * notify the grid itself.
		 */
		public void loadItems(long groupId) {
			this.groupId = groupId;
			items.clear();
			items = AppEngine.getChildItems(groupId, 0, 1);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the item; getView reads items directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AyButtonHolder holder;
			View view = null;
			// A new AyButton gets its layout, drawables, colours and text size once; a recycled
			// one only gets new text and a new click handler.
			if (convertView == null) {
				holder = new AyButtonHolder();
				
				holder.button = new AyButton(context);
				holder.button.setLayoutParams(itemLayoutParams);
				holder.button.setStyle(ResourceIds.getId("R.drawable.touch58_aybutton_unselect"), ResourceIds.getId("R.drawable.touch58_aybutton_select"), Color.WHITE, Color.GRAY);
				holder.button.setButtonTextSize(textSize);
				
				view = holder.button;
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (AyButtonHolder) view.getTag();
			}
			
			final Item item = (Item) items.get(position);
			holder.button.setButtonText(item.getTitle());
			// The handler is replaced on each bind, so a recycled button opens the item it now
			// shows.
			holder.button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 点击了加载里面的数据
					AppEngine.openItem(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, context);
				}
			});
			
			return view;
		}
	}
	
	/**
	 * A tile with a square image, a single-line title and a selection arrow stacked vertically;
	 * selected tracks whether the arrow is visible.
	 */
	public static class Touch58Image extends LinearLayout {
		Context context;
		SpotliveImageView image;
		ImageView arrow;
		TextView title;
		LinearLayout.LayoutParams imageLayoutParams;
		int index;
		public boolean selected = false;
		ImageLoadOptions options;		// item的option
	
		public Touch58Image(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.context = context;
			initViews();
		}

		public Touch58Image(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			initViews();
		}

		public Touch58Image(Context context) {
			super(context);
			this.context = context;
			initViews();
		}
		
		public void setOptions(ImageLoadOptions options) {
			this.options = options;
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		private void initViews() {
			int padding = (int) AppEngine.scaledSize(4, 3, 5);
			// The image side is the screen width divided by columns + 2, e.g. 1080 / 6 = 180 px,
			// smaller than the 270 px tile so the padding fits around it.
			int imageWidth = SpotliveTabBarRootActivity.getScreenWidth()/(columns+2);
			imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
			
			selected = false;
			setClickable(true);
			setEnabled(true);
			
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			setPadding(padding, padding, padding, 0);
			
			image = new SpotliveImageView(context);
			image.setLayoutParams(imageLayoutParams);
			image.setPadding(padding*2, padding*2, padding*2, padding*2);
			
			title = new TextView(context);
			title.setSingleLine();
			title.setTextSize(textSize);
			title.setGravity(Gravity.CENTER_HORIZONTAL);
			title.setTextColor(AppConfig.titleTextColor);
			
			arrow = new ImageView(context);
			
			addView(image);
			addView(title);
			addView(arrow);
			
			deselect();
		}
		
		public void select() {
			arrow.setVisibility(View.VISIBLE);
			selected = true;
		}
		
		public void deselect() {
			// INVISIBLE rather than GONE keeps the arrow's space, so selecting a tile does not
			// change its height.
			arrow.setVisibility(View.INVISIBLE);
			selected = false;
		}
		
		public void bindItem(Item item) {
			// The request is built from the item id and the cache key from the item's time;
			// options must be set beforehand, as render does.
			ImageRequest imageRequest = AppEngine.createImageRequest(item.getItemId()+"", "0", AppConfig.imageSize, "explorer", "0_0");
			String cacheKey = AppEngine.buildImageUrl(null, item.getTime()+"", imageRequest);
			image.loadImage(item.getImage(), cacheKey, imageRequest, options, null);
			title.setText(item.getTitle());
			arrow.setImageResource(ResourceIds.getId("R.drawable.sanjiao"));
		}
	}
	
	class AyButtonHolder {
		AyButton button;
	}
}
