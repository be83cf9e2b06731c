package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.widget.ListView;

/** A list whose adapter marks some row types as section rows. */
public class PinnedSectionListView extends ListView {

	/** The adapter tells which row types are section rows. */
	public interface PinnedSectionAdapter {
		boolean isPinnedViewType(int viewType);
	}

	public PinnedSectionListView(Context context) {
		super(context);
	}
}
