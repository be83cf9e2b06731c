/*
 * Fills the inherited horizontal row with one cell per adapter row. The row is rebuilt from
 * scratch whenever the registered adapter reports a change or an invalidation.
 */
package com.dalrator.sdk.ui.view.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListAdapter;

/** A sideways list: one cell per adapter row, rebuilt when the adapter's data changes. */
public class HorizontalListView extends AbsHorizontalListView {

	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
	}

	public void setItemAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so that its changes no longer rebuild this row.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		fillRow();
	}

	void fillRow() {
		row.removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			// No old view is offered for reuse, so each rebuild asks the adapter for every cell
			// anew.
			View cell = adapter.getView(i, null, row);
			row.addView(cell);
		}
	}
}
