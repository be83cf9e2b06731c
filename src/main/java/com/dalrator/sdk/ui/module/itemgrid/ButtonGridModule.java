/*
 * Shows an item's children as a grid of text buttons under a title and subtitle header. createView
 * builds the view tree once and caches it in container, so later calls only update currentItem.
 * refresh has to follow createView, because bindItem writes into the header and grid views that
 * createView creates. bindItem loads the children through AppEngine, keeps at most maxItems of
 * them and hands them to a new ButtonAdapter, whose buttons open the tapped child through
 * ItemOpenListener.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.DalratorGridView;

import java.util.ArrayList;
import java.util.List;

public class ButtonGridModule extends ModuleBase implements ItemModule {

	/**
	 * Number of grid columns; createView also divides the available width by it to get the column
	 * width.
	 */
	private int columnCount = 3;
	private DalratorGridView gridView;
	private LinearLayout container;
	/**
	 * Full child list from the last bindItem, before the maxItems cap is applied.
	 */
	private List items;
	private RelativeLayout moreLayout;
	private TextView titleView;
	private TextView subtitleView;
	private ButtonAdapter adapter;
	/**
	 * One params object shared by the header and the grid when both are added to container.
	 */
	private FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	public ButtonGridModule(Context context) {
		super(context);
	}

	@Override
	public View createView(Item item) {
		// Set before the null check so that a cached container still binds the newest item on the
		// next refresh.
		currentItem = item;

		if (container == null) {
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);

			moreLayout = (RelativeLayout) View.inflate(context, ResourceIds
					.getId("R.layout.macro_more_layout"), null);
			titleView = (TextView) moreLayout.findViewById(ResourceIds
					.getId("R.id.macro_more_title"));
			subtitleView = (TextView) moreLayout.findViewById(ResourceIds
					.getId("R.id.macro_more_subtitle"));
			titleView.setTextSize(textSize);
			titleView.setTextColor(AppConfig.titleColor);
			container.setPadding(unit, unit, unit, unit);
			moreLayout.setPadding(0, 0, 0, unit);

			// Column width is the screen width minus the container's left and right padding of one
			// unit each, split evenly: a 1080 px screen with unit 10 gives (1080 - 20) / 3 = 353
			// px per column.
			int gap = unit * 2;
			int width = (SpotliveTabBarRootActivity.getScreenWidth() - gap)
					/ columnCount;
			gridView = (DalratorGridView) View.inflate(context, ResourceIds
					.getId("R.layout.touchset_gridview"), null);
			gridView
					.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
			// Row spacing comes from AppEngine.scaledSize rather than from unit.
			int gap2 = (int) AppEngine.scaledSize(10, 0, 0);
			gridView.setVerticalSpacing(gap2);
			gridView.setColumnWidth(width);
			gridView.setNumColumns(columnCount);
			// A transparent selector keeps pressed cells from drawing the default highlight.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			container.addView(moreLayout, fullLayoutParams);
			container.addView(gridView, fullLayoutParams);
		}
		return container;
	}

	@Override
	public void refresh() {
		Item child = currentItem;
		bindItem(child);
	}

	private void bindItem(Item child) {
		String title = child.getTitle();
		String subtitle = child.getSubtitle();

		// When AppEngine says the title is hidden, the view is GONE so it takes no space;
		// otherwise it is shown with the item's title.
		if (AppEngine.isTitleHidden(child)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

		// A null or empty subtitle hides the subtitle view entirely.
		if (subtitle == null || "".equals(subtitle))
			subtitleView.setVisibility(View.GONE);
		else {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(subtitle);
		}
		items = AppEngine.getChildItems(child.getItemId()
				.longValue(), 0, 1);
		List visibleItems = new ArrayList();
		// Only the first maxItems children are shown: with 8 children and maxItems 6, positions 0
		// to 5 are copied into a new list; with 6 or fewer, the fetched list itself is used.
		if (items.size() > maxItems) {
			for (int i = 0; i < maxItems; i++) {
				visibleItems.add(items.get(i));
			}
		} else {
			visibleItems = items;
		}
		// Sets the title text again, whether or not the title view was hidden above.
		titleView.setText(child.getTitle());
		// Each bind builds a fresh adapter, which replaces whatever the grid showed before.
		adapter = new ButtonAdapter(context, visibleItems);
		gridView.setAdapter(adapter);
	}

	/**
	 * Supplies one AyButton per visible child. It holds its own reference to the list it was
	 * given, so a later bindItem does not change it.
	 */
	class ButtonAdapter extends BaseAdapter {

		Context context;
		List items;
		int padding;
		AbsListView.LayoutParams itemLayoutParams;

		public ButtonAdapter(Context context, List items) {
			this.context = context;
			padding = (int) AppEngine.scaledSize(12, 10, 13);
			this.items = items;
			// Each button has a fixed width of the display width divided by 3.5. For example, 1080
			// / 3.5 = 308.57, which the int cast makes 308 px.
			int width = (int) (SpotliveTabBarRootActivity.displayMetrics.widthPixels / 3.5);
			itemLayoutParams = new AbsListView.LayoutParams(width,
					AbsListView.LayoutParams.WRAP_CONTENT);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position itself, and getItemId always returns 0; getView reads the Item
		 * straight from items instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ButtonHolder holder = null;
			// A button is created only when there is no view to recycle; its holder travels in the
			// view's tag so a reused button can be found again.
			if (convertView == null) {
				holder = new ButtonHolder();
				holder.button = new AyButton(context);
				holder.button.setLayoutParams(itemLayoutParams);
				convertView = holder.button;
				convertView.setTag(holder);
			} else {
				holder = (ButtonHolder) convertView.getTag();
			}
			Item item = (Item) items.get(position);
			holder.button.setButtonText(item.getTitle());
			// The listener is replaced on every bind, so a recycled button opens the item now at
			// this position, not the one it showed before.
			holder.button.setOnClickListener(new ItemOpenListener(this, item));
			return convertView;
		}
	}

	class ButtonHolder {
		AyButton button;
	}
}
