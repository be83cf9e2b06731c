/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The map view: a plain frame holding an AMap; the renderer is not part of the stand-in. */
public class MapView extends FrameLayout {

	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		map.dispatchTouch(event);
		return super.dispatchTouchEvent(event);
	}

	public void onCreate(Bundle savedState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
