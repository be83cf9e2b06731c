/*
 * Shows a list of route stops as ListView rows. setAddresses copies the caller's Address list into
 * its own list and stamps each entry with an input hint by its role: the first is the origin, the
 * last is the destination and the rest are stop-overs. Stop-overs are dropped from the list when
 * showIntermediate is false. getView then inflates or recycles a row, fills its street, name and
 * phone text, and picks a start, end or pass-by icon from the row's position in the filtered list.
 * setShowIntermediate must be called before setAddresses to change the list, and setAddresses must
 * run before getCount is called.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.module.suyun.order.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	List addresses;
	Context context;
	/**
	 * Street text is two sizes below the app text size, and name and phone are two lower again;
	 * for example, an app size of 16 gives 14 and 12.
	 */
	int textSize = AppConfig.textSize - 2;
	int iconSize = SuyunOrderModule.iconSize;
	int margin = 0;
	boolean showIntermediate = true;
	boolean hideName = false;
	boolean hidePhone = false;
	boolean singleLine = false;

	RelativeLayout.LayoutParams itemLayoutParams;

	/**
	 * One LayoutParams object is built here and given to every row's icon. Its margin is a fifth
	 * of the icon size on each side, using integer division; for example, an iconSize of 50 gives
	 * a margin of 10.
	 */
	public AddressListAdapter(Context context) {
		this.context = context;
		itemLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		margin = iconSize / 5;
		itemLayoutParams.setMargins(margin, margin, margin, margin);
	}

	public void setShowIntermediate(boolean showIntermediate) {
		this.showIntermediate = showIntermediate;
	}

	/**
	 * The hints are written onto the caller's own Address objects. With four addresses and
	 * showIntermediate false, only the first and last are kept, so the stored list has two
	 * entries. A single address gets only the origin hint, because i == 0 is tested first. A null
	 * argument throws at size().
	 */
	public void setAddresses(List addresses) {
		if (this.addresses == null)
			this.addresses = new ArrayList();
		else
			this.addresses.clear();

		int count = addresses.size();

		for (int i = 0; i < count; i++) {
			Address address = (Address) addresses.get(i);
			if (i == 0) {
				address.hint = "请输入始发地";
				this.addresses.add(address);
			} else if (i == count - 1) {
				address.hint = "请输入目的地";
				this.addresses.add(address);
			} else {
				address.hint = "请输入途经地";
				if (showIntermediate)
					this.addresses.add(address);
			}
		}

	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the Address at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row caches its child views in a ViewHolder stored as the view's tag, so a recycled
		// row skips the lookups and the size and colour setup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, ResourceIds.getId("R.layout.suyun_order_address_list_item"), null);
			holder.fromView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.suyun_order_address_list_from"));
			holder.nameView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.suyun_order_address_list_name"));
			holder.phoneView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.suyun_order_address_list_phone"));
			holder.iconView = (ImageView) convertView.findViewById(ResourceIds.getId("R.id.suyun_order_address_list_icon"));
			holder.iconView.setLayoutParams(itemLayoutParams);

			holder.fromView.setTextSize(textSize);
			holder.nameView.setTextSize(textSize - 2);
			holder.phoneView.setTextSize(textSize - 2);
			holder.fromView.setEllipsize(TextUtils.TruncateAt.END);

			holder.nameView.setTextColor(AppConfig.secondaryTextColor);
			holder.phoneView.setTextColor(AppConfig.secondaryTextColor);
			holder.fromView.setTextColor(ThemeColors.textColor);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Address address = (Address) addresses.get(position);
		holder.fromView.setHint(address.hint);
		// street2 is appended only when street is set and street2 is neither null, the literal
		// text "null", nor empty; for example, "A" and "B" give "A - B". With no street, the row
		// shows only the hint.
		String addressString = "";
		if (address.street != null && !"".equals(address.street)) {
			addressString = address.street;
			if (address.street2 != null && !"null".equals(address.street2) && !"".equals(address.street2)) {
				addressString = address.street + " - " + address.street2;
			}
		}

		holder.fromView.setText(addressString);

		String name = address.lastName;
		String phone = address.phone;

		if (hideName) {
			holder.nameView.setVisibility(View.GONE);
		} else {
			if (name != null && !name.equals("")) {
				holder.nameView.setText(name);
				holder.nameView.setVisibility(View.VISIBLE);
			} else {
				holder.nameView.setVisibility(View.GONE);
			}
		}
		if (hidePhone) {
			holder.phoneView.setVisibility(View.GONE);
		} else {
			if (phone != null && !phone.equals("")) {
				holder.phoneView.setText(phone);
				holder.phoneView.setVisibility(View.VISIBLE);
			} else {
				holder.phoneView.setVisibility(View.GONE);
			}
		}

		if (singleLine)
			holder.fromView.setSingleLine();

		// Icons follow the filtered list. With two rows, row 0 gets the start icon and row 1 the
		// end icon. With one row, only the start icon appears, because position 0 is tested first.
		// The pass-by icon appears only on rows in between.
		int addressCount = addresses.size();
		if (position == 0) {
			if (AppVariant.isWuliushijie()) {
				holder.iconView.setImageResource(ResourceIds.getId("R.drawable.wuliushijie_icon_start"));
			} else {
				holder.iconView.setImageResource(ResourceIds.getId("R.drawable.suyun_icon_start"));
			}
		} else if (position == addressCount - 1) {
			if (AppVariant.isWuliushijie()) {
				holder.iconView.setImageResource(ResourceIds.getId("R.drawable.wuliushijie_icon_end"));
			} else {
				holder.iconView.setImageResource(ResourceIds.getId("R.drawable.suyun_icon_end"));
			}
		} else {
			holder.iconView.setImageResource(ResourceIds.getId("R.drawable.suyun_icon_passby"));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView fromView;
		ImageView iconView;
		TextView nameView;
		TextView phoneView;
	}
}
