/*
 * Touch events drag the column, and the current index plus a pixel offset together fix its
 * position; onDraw paints the items around the current one, shifted by that offset. When a drag
 * ends, snap animates the offset back to zero, while scroll animates to another index. Both go
 * through startMoving and finishMoving, so listeners get a started call only when the wheel was at
 * rest and a finished call when its animation ends.
 */
package com.dalrator.sdk.ui.view.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picker wheel: a column of texts that is dragged up and down and stops with one item in the
 * middle, the current item. Listeners hear when it starts moving and when it has stopped.
 */
public class WheelView extends View {

	/**
	 * Rows the measured height asks for; onDraw also paints one more row beyond each edge so items
	 * sliding in show.
	 */
	static final int VISIBLE_ITEMS = 5;

	private String[] items = new String[0];
	private int currentItem;
	/**
	 * Pixel shift of the column from the current item's rest place, positive downwards; drags keep
	 * it within half an item, so currentItem stays the item nearest the middle.
	 */
	private float offset;
	private float lastY;
	/**
	 * True from startMoving until finishMoving; it stops a second started call while the wheel is
	 * already moving.
	 */
	private boolean moving;
	private ValueAnimator animator;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * 40 dp in pixels, e.g. 80 px at density 2.
	 */
	private final int itemHeight;
	private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();


	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		itemHeight = (int) (40 * density);
	}

	public void setItems(String[] items) {
		this.items = items;
		currentItem = 0;
		offset = 0;
		invalidate();
	}

	public void addScrollingListener(WheelChangeListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (items.length == 0)
			return;
		// Clamped to the list: index 7 with 5 items gives 4, and -2 gives 0.
		currentItem = Math.max(0, Math.min(items.length - 1, index));
		offset = 0;
		invalidate();
	}

	/** Turns the wheel by the given number of items (down the list when positive) in time ms. */
	public void scroll(int itemsToScroll, int time) {
		// Clamped too: current 3 and itemsToScroll -5 give target 0.
		final int target = Math.max(0, Math.min(items.length - 1, currentItem + itemsToScroll));
		final int start = currentItem;
		startMoving();
		stopAnimation();
		animator = ValueAnimator.ofFloat(0, target - start);
		animator.setDuration(Math.max(0, time));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				// Fractional index, rounded to the nearest item; the remainder becomes the pixel
				// offset. Start 2, value 0.7: position 2.7, currentItem 3, offset (3-2.7)*80 = 24,
				// so item 3 sits 24 px below the middle.
				float position = start + (Float) animation.getAnimatedValue();
				currentItem = Math.round(position);
				offset = (currentItem - position) * itemHeight;
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Lands exactly on target with offset 0 before listeners hear it stopped.
				setCurrentItem(target);
				finishMoving();
			}
		});
		animator.start();
	}

	private void stopAnimation() {
		if (animator != null) {
			// Listeners go first so cancel's end callback runs neither setCurrentItem nor
			// finishMoving; moving stays true for the touch that interrupted it.
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}

	private void startMoving() {
		if (moving)
			return;
		moving = true;
		// Loops over a copy, so a listener that adds a listener does not break the loop.
		for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(listeners))
			listener.onScrollingStarted(this);
	}

	private void finishMoving() {
		moving = false;
		for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(listeners))
			listener.onScrollingFinished(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.length == 0)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopAnimation();
			lastY = event.getY();
			startMoving();
			// Keeps a parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Example with 80 px items: offset 30 plus a 20 px drag down is 50 > 40, so
			// currentItem drops by one and offset becomes -30.
			offset += event.getY() - lastY;
			lastY = event.getY();
			// a drag down brings the earlier items to the middle
			while (offset > itemHeight / 2f && currentItem > 0) {
				currentItem--;
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2f && currentItem < items.length - 1) {
				currentItem++;
				offset += itemHeight;
			}
			// At either end no item is left to step to, so this clamp stops the column from being
			// pulled more than half an item past it.
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled touch also snaps, so the wheel always comes to rest and listeners hear it
		// finish.
		case MotionEvent.ACTION_CANCEL:
			snap();
			break;
		}
		return true;
	}

	/** Moves the current item back to the middle, then tells the listeners. */
	private void snap() {
		// Drags have already chosen currentItem, so only the pixel shift is animated, over 150 ms.
		animator = ValueAnimator.ofFloat(offset, 0);
		animator.setDuration(150);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				offset = 0;
				finishMoving();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five item heights, e.g. 400 px, which the parent's spec may cap or replace.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
		// i runs from -3 to 3: two rows on each side of the middle, plus one partly shown row at
		// each edge during a drag.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= items.length)
				continue;
			float y = center + i * itemHeight + offset;
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Moves the baseline by half the text's height so the text is centred on y.
			canvas.drawText(items[index], x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}
}
