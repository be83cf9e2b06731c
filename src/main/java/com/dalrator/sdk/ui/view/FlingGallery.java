package com.dalrator.sdk.ui.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A gallery of content items. ItemSearchCallback opens the item a gallery cell names: it reads
 * the gallery's context and its items.
 */
public class FlingGallery extends FrameLayout {

	Context context;
	List items = new ArrayList();

	public FlingGallery(Context context) {
		super(context);
		this.context = context;
	}
}
