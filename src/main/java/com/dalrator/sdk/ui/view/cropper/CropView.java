/*
 * Fits the bitmap into the view with its aspect ratio kept (imageRect) and starts a square frame
 * centred on it, 80% of its shorter side. A touch that starts near the frame's lower right corner
 * resizes it as a square; any other drag moves it. Both stay inside imageRect. getCropRect maps
 * the frame from view coordinates back to bitmap pixels.
 */
package com.dalrator.sdk.ui.view.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a square crop frame over it. Dragging inside the
 * frame moves it; dragging its lower right corner resizes it. getCropRect() gives the frame in
 * the picture's own pixels.
 */
class CropView extends View {

	private final Bitmap bitmap;
	private final RectF imageRect = new RectF();
	private final RectF frame = new RectF();
	private final Paint framePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private final float handle;
	private float lastX, lastY;
	private boolean resizing;

	CropView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		handle = 24 * context.getResources().getDisplayMetrics().density;
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		shadePaint.setColor(0x99000000);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: a 1000x500 bitmap in an 800x800 view gives scale 0.8 and an 800x400 image with
		// its top at 200. The frame side is 320.
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		float iw = bitmap.getWidth() * scale;
		float ih = bitmap.getHeight() * scale;
		imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		float side = Math.min(iw, ih) * 0.8f;
		frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2, imageRect.centerX() + side / 2,
				imageRect.centerY() + side / 2);
	}

	/** The frame in the picture's pixels; the whole picture before the view has a size. */
	Rect getCropRect() {
		// imageRect stays empty until onSizeChanged has run, so the largest square at the
		// picture's top left is returned.
		if (imageRect.width() <= 0) {
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			return new Rect(0, 0, side, side);
		}
		// One factor serves both axes because the fit keeps the aspect ratio. In the example it is
		// 1000 / 800 = 1.25, so a frame edge 100 px right of imageRect.left maps to picture column
		// 125.
		float scale = bitmap.getWidth() / imageRect.width();
		Rect rect = new Rect(Math.round((frame.left - imageRect.left) * scale),
				Math.round((frame.top - imageRect.top) * scale), Math.round((frame.right - imageRect.left) * scale),
				Math.round((frame.bottom - imageRect.top) * scale));
		// Trims any edge that rounding pushed past the bitmap's bounds.
		rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, imageRect, null);
		// The four shade rectangles cover the areas above, below, left and right of the frame, so
		// only the framed part stays undimmed.
		canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag resizes only when it starts within handle (24 dp) of the lower right corner
			// on both axes.
			resizing = Math.abs(x - frame.right) < handle && Math.abs(y - frame.bottom) < handle;
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX;
			float dy = y - lastY;
			if (resizing) {
				// The larger of the two moves drives both sides, which keeps the frame square. The
				// side is at least two handles and never reaches past imageRect's right or bottom
				// edge.
				float side = Math.max(handle * 2, frame.width() + Math.max(dx, dy));
				side = Math.min(side, Math.min(imageRect.right - frame.left, imageRect.bottom - frame.top));
				frame.right = frame.left + side;
				frame.bottom = frame.top + side;
			} else {
				// Each move is clamped so the frame stays inside imageRect. For example, with
				// frame.left 10 px right of imageRect.left, a move of -30 becomes -10.
				dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
				dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
				frame.offset(dx, dy);
			}
			lastX = x;
			lastY = y;
			invalidate();
			break;
		}
		// Returning true for every event keeps the moves that follow a down coming to this view.
		return true;
	}
}
