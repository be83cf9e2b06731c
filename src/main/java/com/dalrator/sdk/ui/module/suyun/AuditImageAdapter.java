/*
 * Supplies grid cells for a list of StringPair entries, each shown as a square image above its key
 * as a label. A cell with a non-null value shows the bitmap decoded from that file path, scaled to
 * imageSize on both sides. A cell without a path shows one of two default drawables, chosen by
 * AppVariant.isAlternateBuild(). setItems and setImageSize must be called before the grid lays
 * out, because getCount reads items and new cells take layoutParams.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

import java.util.List;

public class AuditImageAdapter extends BaseAdapter
{
  int imageSize = 0;
  List items;
  Context context;
  /**
   * Four units below the shared base text size; every label uses it.
   */
  int textSize = AppConfig.baseTextSize - 4;
  LinearLayout.LayoutParams layoutParams;

  public AuditImageAdapter(Context context) {
    this.context = context;
  }

  public void setItems(List items) {
    this.items = items;
  }

  public void setImageSize(int imageSize) {
    this.imageSize = imageSize;
    // Every newly inflated cell reuses this one square params object. A later size change only
    // affects cells created after it.
    this.layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
    this.layoutParams.gravity = Gravity.CENTER;
  }

  public int getCount() {
    return this.items.size();
  }

  /**
   * Returns the position itself rather than the StringPair, and getItemId below always returns 0.
   */
  public Object getItem(int position) {
    return Integer.valueOf(position);
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // Views are inflated and styled only once. Recycled views reuse the ViewHolder stored in their
    // tag.
    if (convertView == null) {
      convertView = View.inflate(this.context, ResourceIds.getId("R.layout.driver_audit_item"), null);

      holder = new ViewHolder();
      holder.icon = ((SpotliveImageView)convertView.findViewById(ResourceIds.getId("R.id.driver_audit_item_icon")));
      holder.nameView = ((TextView)convertView.findViewById(ResourceIds.getId("R.id.driver_audit_item_name")));
      holder.icon.setLayoutParams(this.layoutParams);
      holder.nameView.setTextColor(ThemeColors.contentTextColor);
      holder.nameView.setTextSize(this.textSize);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder)convertView.getTag();
    }
    StringPair item = (StringPair)this.items.get(position);
    // The value is treated as a file path and decoded again on every getView call for that
    // position.
    if (item.value != null) {
      Bitmap image = BitmapFactory.decodeFile(item.value);
      image = AppEngine.scaleBitmap(image, this.imageSize, this.imageSize);
      holder.icon.setImageBitmap(image);
    } else if (AppVariant.isAlternateBuild()) {
      holder.icon.setImageResource(ResourceIds.getId("R.drawable.wuliushijie_audit"));
    } else {
      holder.icon.setImageResource(ResourceIds.getId("R.drawable.driver_audit_default"));
    }
    holder.nameView.setText(item.key);
    return convertView;
  }

  class ViewHolder {
    SpotliveImageView icon;
    TextView nameView;

    ViewHolder() {
    }
  }
}
