package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * The app's button: a text with two looks, one when it is up and one while it is pressed or
 * selected, each a background drawable and a text colour.
 */
public class AyButton extends Button {

	public AyButton(Context context) {
		this(context, null);
	}

	public AyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setButtonText(String text) {
		setText(text);
	}

	public void setButtonTextSize(int size) {
		setTextSize(size);
	}

	public void setButtonTextColor(int color) {
		setTextColor(color);
	}

	/**
	 * normalBackground and pressedBackground are drawable ids (0 for none); the text takes
	 * normalColor when up and pressedColor while pressed or selected.
	 */
	@SuppressWarnings("deprecation")
	public void setStyle(int normalBackground, int pressedBackground, int normalColor, int pressedColor) {
		StateListDrawable background = new StateListDrawable();
		Drawable pressed = pressedBackground == 0 ? null : getResources().getDrawable(pressedBackground);
		Drawable normal = normalBackground == 0 ? null : getResources().getDrawable(normalBackground);
		if (pressed != null) {
			background.addState(new int[] { android.R.attr.state_pressed }, pressed);
			background.addState(new int[] { android.R.attr.state_selected }, pressed);
		}
		if (normal != null)
			background.addState(new int[] {}, normal);
		setBackgroundDrawable(background);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed },
				{ android.R.attr.state_selected }, {} }, new int[] { pressedColor, pressedColor, normalColor }));
	}
}
