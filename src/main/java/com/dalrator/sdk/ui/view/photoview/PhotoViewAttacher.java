/*
 * Keeps two matrices. baseMatrix fits the drawable into the view, centred; zoomMatrix holds the
 * user's zoom and pan on top of that. Each touch goes to a scale detector and a gesture detector,
 * whose callbacks change zoomMatrix and call apply(). apply() rebuilds the fit, clamps the pan and
 * sets the product of the two as the image matrix.
 */
package com.dalrator.sdk.ui.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom (1x to 3x), drag to move a zoomed photo, double
 * tap to zoom in or back out. A single tap goes to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	static final float MIN_SCALE = 1f;
	static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnViewTapListener tapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleListener());
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureListener());
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		tapListener = listener;
	}

	/**
	 * Only uniform scales are posted to zoomMatrix, so its x scale is the zoom level; it is 1
	 * after a reset.
	 */
	float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public boolean onTouch(View view, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Only while zoomed past 1x; at 1x a parent such as a pager may still take the drag.
		if (getScale() > MIN_SCALE && view.getParent() != null)
			view.getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	/** Fits the photo into the view, then applies the zoom. */
	void apply() {
		Drawable drawable = imageView.getDrawable();
		// Nothing happens until a drawable is set and the view has a width from layout.
		if (drawable == null || imageView.getWidth() == 0)
			return;
		RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF target = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
		baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
		// keepInside adds its shift to zoomMatrix itself, so the clamp carries into later
		// gestures.
		keepInside(source);
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(zoomMatrix);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
	}

	/** Keeps the zoomed photo covering the view where it is larger than the view. */
	private void keepInside(RectF source) {
		RectF shown = new RectF(source);
		baseMatrix.mapRect(shown);
		zoomMatrix.mapRect(shown);
		float dx = 0, dy = 0;
		// On each axis, a photo no larger than the view is centred. A larger one is shifted so
		// that no gap opens at either edge. Example: view 1080 wide, photo shown 2000 wide with
		// left at 50, so dx is -50.
		if (shown.width() <= imageView.getWidth())
			dx = (imageView.getWidth() - shown.width()) / 2 - shown.left;
		else if (shown.left > 0)
			dx = -shown.left;
		else if (shown.right < imageView.getWidth())
			dx = imageView.getWidth() - shown.right;
		if (shown.height() <= imageView.getHeight())
			dy = (imageView.getHeight() - shown.height()) / 2 - shown.top;
		else if (shown.top > 0)
			dy = -shown.top;
		else if (shown.bottom < imageView.getHeight())
			dy = imageView.getHeight() - shown.bottom;
		zoomMatrix.postTranslate(dx, dy);
	}

	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getScale();
			float factor = detector.getScaleFactor();
			// The factor is capped so the zoom stays between 1x and 3x. At 2.5x, a factor of 1.5
			// would give 3.75, so it becomes 3 / 2.5 = 1.2.
			if (scale * factor > MAX_SCALE)
				factor = MAX_SCALE / scale;
			else if (scale * factor < MIN_SCALE)
				factor = MIN_SCALE / scale;
			zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			apply();
			return true;
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// At 1x a drag does not move the photo.
			if (getScale() > MIN_SCALE) {
				zoomMatrix.postTranslate(-distanceX, -distanceY);
				apply();
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// When zoomed, a double tap returns to 1x; otherwise it zooms to 2x (MAX_SCALE / 1.5)
			// around the tap point.
			if (getScale() > MIN_SCALE)
				zoomMatrix.reset();
			else
				zoomMatrix.postScale(MAX_SCALE / 1.5f, MAX_SCALE / 1.5f, e.getX(), e.getY());
			apply();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (tapListener != null)
				tapListener.onViewTap(imageView, e.getX(), e.getY());
			return true;
		}
	}
}
