/*
 * Supplies the category rows for the left menu and highlights one of them chosen by selectedIndex.
 * setItems must be called before the list asks for a count, which FastOrderModule.loadData does
 * before attaching the adapter. MenuItemClickListener and SortHandler move the highlight through
 * setSelectedIndex.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	List items;

	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Starts at 0, so the first category is highlighted. The value is not bounds-checked, and an
	 * index outside the list simply leaves no row highlighted.
	 */
	int selectedIndex = 0;

	/**
	 * 设置选中项并刷新列表
	 */
	public void setSelectedIndex(int index) {
		// Setting the index alone would not redraw anything, so the notify call forces the rows to
		// rebind with the new highlight.
		selectedIndex = index;
		notifyDataSetChanged();
	}

	Context context;

	public MenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list gets no distinct row ids from this adapter.
		return 0;
	}

	LinearLayout inflatedView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Row views are inflated only when nothing can be recycled, and the holder is kept in
			// the view tag for later reuse.
			inflatedView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.fast_order_menu_item"), null);
			holder.titleView = (TextView) inflatedView.findViewById(ResourceIds.getId("R.id.fast_order_menu_item_title"));
			holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
			holder.titleView.setSingleLine();
			holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

			holder.titleView.setTextSize(AppConfig.textSize - 4);
			convertView = inflatedView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(((Item) items.get(position)).getTitle());
		// Both branches set the background and the text color, because a recycled row may still
		// carry the previous row's highlight.
		if (selectedIndex == position) {
			holder.titleView.setBackgroundResource(ResourceIds.getId("R.drawable.quick_left_select"));
			holder.titleView.setTextColor(ThemeColors.themeColor);
		} else {
			holder.titleView.setBackgroundResource(ResourceIds.getId("R.drawable.quick_left_unselect"));
			holder.titleView.setTextColor(ThemeColors.textColor);
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView titleView;
	}
}
