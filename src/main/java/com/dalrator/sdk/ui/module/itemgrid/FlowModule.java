/*
 * Lays out each child as a tappable label and packs the labels into horizontal lines. addRow
 * measures each label and starts a new line when the label would overflow the width left inside
 * the container's padding. The line in progress and its used width are kept between calls during
 * one refresh.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;


/**
 * A titled list whose children flow as labels from left to right, a new line starting when the
 * next label does not fit the screen width.
 */
public class FlowModule extends ListScreen {
    LinearLayout line;
    int lineWidth;

    public FlowModule(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        // rowsLayout is cleared by super.refresh, so the old line is dropped here; otherwise new
        // labels would go into a line that is no longer shown.
        line = null;
        super.refresh();
    }

    @Override
    void addRow(Item child) {
        TextView label = new TextView(context);
        label.setText(child.getTitle());
        label.setTextSize(textSize);
        label.setTextColor(AppConfig.itemTitleColor);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setOnClickListener(new ItemClickListener2(this, child));
        // The estimated space the label takes: text width, plus padding on both sides, plus the
        // right margin. For example, a text width of 60, padding 10 and margin 8 give 88.
        int width = (int) label.getPaint().measureText(child.getTitle()) + padding * 2 + margin;
        // The container is padded by unit on each side, so that much is taken off the screen
        // width.
        int maxWidth = SpotliveTabBarRootActivity.getScreenWidth() - unit * 2;
        // For example, with maxWidth 700, lineWidth 640 and width 88, the sum 728 is over 700 and
        // a new line starts. A label wider than maxWidth always sits alone on its own line.
        if (line == null || lineWidth + width > maxWidth) {
            line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            rowsLayout.addView(line);
            lineWidth = 0;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = margin;
        line.addView(label, params);
        lineWidth += width;
    }
}
