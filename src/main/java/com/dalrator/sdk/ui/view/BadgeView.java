/*
 * Builds a white-on-red rounded label, hidden at first, and on construction wraps the target so
 * the label sits over its top right corner. After that, show, hide and setBadgeBackgroundColor
 * change the label in place.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count bubble pinned to the top right corner of another view: the target is wrapped in
 * a FrameLayout that holds both. Set its text with setText, then show() or hide().
 */
public class BadgeView extends TextView {

	private GradientDrawable shape;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		// Sizes scale with screen density: at density 2 the side padding is 8 px and the corner
		// radius 16 px.
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		shape = new GradientDrawable();
		shape.setColor(Color.RED);
		shape.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
		setBackgroundDrawable(shape);
		setVisibility(View.GONE);
		if (target != null)
			attach(context, target);
	}

	private void attach(Context context, View target) {
		ViewParent parent = target.getParent();
		// A target with no ViewGroup parent is left alone, so the badge is then in no layout and
		// never appears.
		if (!(parent instanceof ViewGroup))
			return;
		ViewGroup group = (ViewGroup) parent;
		int index = group.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		group.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		// The frame takes the target's slot and layout params, so the parent lays it out as it
		// laid out the target.
		group.addView(frame, index, params);
		frame.addView(target);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
		frame.addView(this, badgeParams);
	}

	public void setBadgeBackgroundColor(int color) {
		shape.setColor(color);
		invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
